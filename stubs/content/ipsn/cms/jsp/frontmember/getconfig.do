Login=http://media-host.example:8080/ipsn/cms/jsp/frontmember/login.do
PlayProduct=http://media-host.example:8080/ipsn/cms/jsp/frontmember/playproduct.do
