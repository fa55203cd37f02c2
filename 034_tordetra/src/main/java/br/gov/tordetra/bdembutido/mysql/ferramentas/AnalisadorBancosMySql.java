package br.gov.tordetra.bdembutido.mysql.ferramentas;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;

/** Manutenção das tabelas de um banco (CHECK, REPAIR, OPTIMIZE TABLE); devolve o relatório em texto. */
public class AnalisadorBancosMySql {

	private AnalisadorBancosMySql() {
	}

	public static String checarIntegridade(String nomeBanco, BDEmbutidoFachada fachada) throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}

	public static String repararBanco(String nomeBanco, BDEmbutidoFachada fachada) throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}

	public static String otimizarBanco(String nomeBanco, BDEmbutidoFachada fachada) throws ExcecaoBanco {
		throw new UnsupportedOperationException("TODO");
	}
}
