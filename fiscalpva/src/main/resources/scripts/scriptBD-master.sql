-- Banco master do SPED Fiscal PVA (FabricaBanco.criarBancoMaster, quando o banco não existe).
-- {0}: o nome do banco. Cada tabela é a @Tabela de uma entidade; as colunas são os seus @Campo e os
-- dos enums @EnumPersistente (EnumFinalidade, EnumEstadoEscrituracao, EnumPerfil, EnumAtoCotepe,
-- EnumXmlDescritorEscrituracao, EnumXmlDescritorContribuinte), mais id e hash do ObjetoPersistente.
-- A tabela oie fica em scriptCriaTabelaOIE.sql, que roda a cada partida.
CREATE DATABASE IF NOT EXISTS {0} DEFAULT CHARACTER SET latin1 COLLATE latin1_general_ci;

USE {0};

-- EscrituracaoFiscal: uma linha por escrituração; nomeBD é o banco dela em mysql/data.
CREATE TABLE IF NOT EXISTS escrituracaofiscal (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  cpf_cnpj VARCHAR(14) DEFAULT NULL,
  nome_contribuinte VARCHAR(100) DEFAULT NULL,
  ie VARCHAR(14) DEFAULT NULL,
  finalidade INT DEFAULT NULL,
  estado INT DEFAULT NULL,
  dataInicial DATE DEFAULT NULL,
  dataFinal DATE DEFAULT NULL,
  nomeBD VARCHAR(64) DEFAULT NULL,
  localizacaoArquivo VARCHAR(1024) DEFAULT NULL,
  hashArquivo VARCHAR(64) DEFAULT NULL,
  perfil INT DEFAULT NULL,
  hashRecibo CHAR(64) DEFAULT NULL,
  uf CHAR(2) DEFAULT NULL,
  codigo_municipio CHAR(7) DEFAULT NULL,
  ato_cotepe INT DEFAULT NULL,
  metadadosValidacao MEDIUMTEXT DEFAULT NULL,
  tamanhoSemAssinatura BIGINT DEFAULT NULL,
  hashArquivoDisco VARCHAR(64) DEFAULT NULL,
  id_descritor_validacao INT DEFAULT NULL,
  versao_descritor_validacao INT DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=MyISAM DEFAULT CHARSET=latin1 COLLATE=latin1_general_ci;

-- Contribuinte: o cadastro de cada contribuinte, com o seu banco (nomeBD) em mysql/data.
CREATE TABLE IF NOT EXISTS contribuinte (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  nome VARCHAR(100) DEFAULT NULL,
  cpf_cnpj VARCHAR(14) DEFAULT NULL,
  ie VARCHAR(14) DEFAULT NULL,
  uf CHAR(2) DEFAULT NULL,
  cod_Mun CHAR(7) DEFAULT NULL,
  im VARCHAR(60) DEFAULT NULL,
  suframa CHAR(9) DEFAULT NULL,
  ind_Ativ INT DEFAULT NULL,
  nomeBD VARCHAR(64) DEFAULT NULL,
  id_descritor_contribuinte INT DEFAULT NULL,
  versao_descritor_contribuinte INT DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=MyISAM DEFAULT CHARSET=latin1 COLLATE=latin1_general_ci;

-- Tabela_UF: código IBGE, sigla e nome da secretaria de fazenda de cada unidade da federação
-- (AtualizacoesTabelaUF troca o nome de algumas a cada partida).
CREATE TABLE IF NOT EXISTS tabela_uf (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  codigo CHAR(2) NOT NULL,
  sigla CHAR(2) NOT NULL,
  nome_secretaria VARCHAR(100) DEFAULT NULL,
  PRIMARY KEY (id),
  UNIQUE KEY uk_tabela_uf_codigo (codigo)
) ENGINE=MyISAM DEFAULT CHARSET=latin1 COLLATE=latin1_general_ci;

INSERT IGNORE INTO tabela_uf (codigo, sigla, nome_secretaria) VALUES
  ('11', 'RO', 'Secretaria de Estado de Finanças de Rondônia'),
  ('12', 'AC', 'Secretaria de Estado da Fazenda do Acre'),
  ('13', 'AM', 'Secretaria de Estado da Fazenda do Amazonas'),
  ('14', 'RR', 'Secretaria de Estado da Fazenda de Roraima'),
  ('15', 'PA', 'Secretaria de Estado da Fazenda do Pará'),
  ('16', 'AP', 'Secretaria de Estado da Fazenda do Amapá'),
  ('17', 'TO', 'Secretaria da Fazenda do Tocantins'),
  ('21', 'MA', 'Secretaria de Estado da Fazenda do Maranhão'),
  ('22', 'PI', 'Secretaria da Fazenda do Piauí'),
  ('23', 'CE', 'Secretaria da Fazenda do Ceará'),
  ('24', 'RN', 'Secretaria de Estado da Tributação do Rio Grande do Norte'),
  ('25', 'PB', 'Secretaria de Estado da Fazenda da Paraíba'),
  ('26', 'PE', 'Secretaria da Fazenda de Pernambuco'),
  ('27', 'AL', 'Secretaria de Estado da Fazenda de Alagoas'),
  ('28', 'SE', 'Secretaria de Estado da Fazenda de Sergipe'),
  ('29', 'BA', 'Secretaria da Fazenda da Bahia'),
  ('31', 'MG', 'Secretaria de Estado de Fazenda de Minas Gerais'),
  ('32', 'ES', 'Secretaria de Estado da Fazenda do Espírito Santo'),
  ('33', 'RJ', 'Secretaria de Estado de Fazenda do Rio de Janeiro'),
  ('35', 'SP', 'Secretaria da Fazenda e Planejamento de São Paulo'),
  ('41', 'PR', 'Secretaria de Estado da Fazenda do Paraná'),
  ('42', 'SC', 'Secretaria de Estado da Fazenda de Santa Catarina'),
  ('43', 'RS', 'Secretaria da Fazenda do Rio Grande do Sul'),
  ('50', 'MS', 'Secretaria de Estado de Fazenda de Mato Grosso do Sul'),
  ('51', 'MT', 'Secretaria de Estado de Fazenda de Mato Grosso'),
  ('52', 'GO', 'Secretaria de Estado da Economia de Goiás'),
  ('53', 'DF', 'Secretaria de Estado de Economia do Distrito Federal');
