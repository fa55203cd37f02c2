-- Banco das tabelas do PVA da EFD Contribuições. As tabelas externas são lidas dos arquivos de
-- recursos/tabelas (SistemaTabelas); o banco guarda o que as rotinas do programa criam nele.
-- {0}: o nome do banco.
CREATE DATABASE IF NOT EXISTS {0} DEFAULT CHARACTER SET latin1 COLLATE latin1_general_ci;
