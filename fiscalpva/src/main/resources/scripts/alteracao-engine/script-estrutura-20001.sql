-- Alterações de engine do banco de uma escrituração da estrutura 20001 (PersistenciaFiscalPVA.criarPersistenciaEscrituracao,
-- {0}: o banco recém-descompactado do template). As tabelas reg_<ID> são criadas do descritor ao abrir a persistência;
-- aqui o conjunto de caracteres do banco (o dos arquivos da EFD) e a tabela de inconsistências (a de InconsistenciaDAO),
-- que a rotina de compatibilidade da partida altera em todo banco de escrituração (ALTERAR_TABELA_INCONSISTENCIA_ID_AUTOINCREMENT).
ALTER DATABASE `{0}` CHARACTER SET latin1 COLLATE latin1_general_ci;
CREATE TABLE IF NOT EXISTS `{0}`.inconsistencia (id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, tipo VARCHAR(2),
  identificador VARCHAR(255), identificador_campo VARCHAR(255), valor_campo TEXT, valor_esperado TEXT, nome_registro VARCHAR(60),
  valor_registro TEXT, linha_arquivo BIGINT, id_registro BIGINT, id_registro_pai BIGINT, parametros_mensagem TEXT,
  KEY idx_inconsistencia_tipo (tipo));
