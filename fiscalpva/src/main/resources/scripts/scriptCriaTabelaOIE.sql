-- Tabela das OIE (operações interestaduais) no banco master (FabricaBanco.criarTabelaOIE, a cada
-- partida). {0}: o nome do banco. OIE estende EscrituracaoFiscal: as mesmas colunas.
CREATE TABLE IF NOT EXISTS {0}.oie (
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
) ENGINE=MyISAM DEFAULT CHARSET=latin1 COLLATE=latin1_general_ci
