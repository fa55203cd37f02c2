-- Alterações de engine do banco de uma escrituração da estrutura 20001 (PersistenciaFiscalPVA.criarPersistenciaEscrituracao,
-- {0}: o banco recém-descompactado do template). As tabelas reg_<ID> são criadas do descritor ao abrir a persistência;
-- aqui só o conjunto de caracteres do banco, o dos arquivos da EFD.
ALTER DATABASE `{0}` CHARACTER SET latin1 COLLATE latin1_general_ci;
