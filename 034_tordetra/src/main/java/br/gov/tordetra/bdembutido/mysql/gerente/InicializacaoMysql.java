package br.gov.tordetra.bdembutido.mysql.gerente;

/**
 * Inicialização do servidor MySQL/MariaDB embutido. Os programas usam a classe como âncora para
 * ler recursos (modelos de banco) pelo classpath.
 */
public class InicializacaoMysql {
}
