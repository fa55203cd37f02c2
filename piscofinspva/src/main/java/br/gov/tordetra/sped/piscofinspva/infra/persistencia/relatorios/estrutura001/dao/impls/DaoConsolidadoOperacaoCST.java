/*
 * Runs the CONSOLIDADO_OPERACAO_CST query with a CNPJ and CST filter. The filter is built by a
 * package-visible helper that DaoReceitasDeducoesPeriodo also uses for its composition queries.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoConsolidadoOperacaoCST;

import java.sql.ResultSet;

/** Operações do bloco I (I100) por estabelecimento e CST; CNPJ e CST como padrões de LIKE ("%": todos). */
public class DaoConsolidadoOperacaoCST implements IDaoConsolidadoOperacaoCST {

	private final BDEmbutidoFachada fachada;

	public DaoConsolidadoOperacaoCST(BDEmbutidoFachada fachada) {
		this.fachada = fachada;
	}

	@Override
	public ResultSet getConsolidadoOperacaoCST(String cnpj, String cst) throws ExcecaoBanco {
		return fachada.executarQueryDoXml("CONSOLIDADO_OPERACAO_CST", filtro(cnpj, cst), false, false);
	}

	/**
	 * A null argument becomes "%", so (null, "01") asks for every establishment with CST 01.
	 * Values that are not null pass through unchanged, including any wildcards they contain.
	 */
	static ProvedorDeParametrosDoXml filtro(String cnpj, String cst) {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("CNPJ", cnpj == null ? "%" : cnpj);
		provedor.adicionarParametro("CST", cst == null ? "%" : cst);
		return provedor;
	}
}
