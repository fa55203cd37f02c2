-- Banco de uma escrituração da estrutura 9005 (PersistenciaPVA.criarPersistenciaEscrituracao), logo depois de
-- descompactado o modelo /templatebanco/escrituracao/estrutura-9005.zip (um banco vazio). {0}: o nome do banco.
-- As tabelas dos registros (reg_<ID>, META_INF, inconsistencia) a persistência cria do descritor ao abrir o banco;
-- aqui ficam as tabelas das entidades gravadas pelo DAO genérico no banco da escrituração (@Tabela/@Campo de
-- Assinante e AssinanteTermo; a coluna responsavellegal a rotina de compatibilidade acrescenta se faltar).

CREATE TABLE IF NOT EXISTS {0}.assinante (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT,
  nome VARCHAR(255),
  cpf VARCHAR(14),
  qualificador VARCHAR(255),
  codigoqualificacao VARCHAR(3),
  assinou SMALLINT DEFAULT 0,
  responsavellegal CHAR(1),
  PRIMARY KEY (id)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;

CREATE TABLE IF NOT EXISTS {0}.assinante_termo (
  id BIGINT NOT NULL AUTO_INCREMENT,
  hash BIGINT,
  nome VARCHAR(255),
  cpf VARCHAR(14),
  qualificador VARCHAR(255),
  codigoqualificacao VARCHAR(3),
  assinou SMALLINT DEFAULT 0,
  responsavellegal CHAR(1),
  PRIMARY KEY (id)
) ENGINE=MyISAM DEFAULT CHARSET=latin1;
