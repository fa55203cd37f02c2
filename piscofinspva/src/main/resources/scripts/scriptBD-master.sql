-- Banco master do PVA da EFD Contribuições: uma linha por escrituração (entidade Escrituracao,
-- @Tabela "escrituracao"; as colunas são os @Campo da entidade e dos enums persistidos; um enum
-- sem @Campo, como tipoEscrituracao, grava o seu nome). {0}: o nome do banco.
CREATE DATABASE IF NOT EXISTS {0} DEFAULT CHARACTER SET latin1 COLLATE latin1_general_ci;

USE {0};

CREATE TABLE IF NOT EXISTS escrituracao (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT DEFAULT NULL,
  cnpj VARCHAR(14) DEFAULT NULL,
  cod_scp VARCHAR(14) DEFAULT NULL,
  nome_contribuinte VARCHAR(100) DEFAULT NULL,
  dataInicial DATE DEFAULT NULL,
  dataFinal DATE DEFAULT NULL,
  estado INT DEFAULT NULL,
  tipoEscrituracao VARCHAR(20) DEFAULT NULL,
  natureza_escrituracao INT DEFAULT NULL,
  numeroReciboAnterior VARCHAR(41) DEFAULT NULL,
  nomeBD VARCHAR(64) DEFAULT NULL,
  localizacaoArquivo VARCHAR(1024) DEFAULT NULL,
  hashArquivo VARCHAR(64) DEFAULT NULL,
  hashArquivoDisco VARCHAR(64) DEFAULT NULL,
  hashRecibo CHAR(64) DEFAULT NULL,
  metadadosValidacao MEDIUMTEXT DEFAULT NULL,
  tamanhoSemAssinatura BIGINT DEFAULT NULL,
  versao_pge VARCHAR(20) DEFAULT NULL,
  id_leiaute INT DEFAULT NULL,
  id_descritor_arquivo INT DEFAULT NULL,
  versao_descritor_arquivo INT DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=MyISAM DEFAULT CHARSET=latin1 COLLATE=latin1_general_ci;
