/*
 * Runs two queries from the reports query XML. The first takes no parameters and lists the M100
 * credits beside the M500 credits of the same code. The second takes one M100 id and one M500 id,
 * sent as ID_M100 and ID_M500, and returns their M105 and M505 base details.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoDemonstCreditosApuradosPeriodo;

import java.sql.ResultSet;

/** Créditos apurados no período (M100 ao lado do M500 de mesmo código) e suas bases (M105/M505). */
public class DaoDemonstCreditosApuradosPeriodo implements IDaoDemonstCreditosApuradosPeriodo {

	private final BDEmbutidoFachada fachada;

	public DaoDemonstCreditosApuradosPeriodo(BDEmbutidoFachada fachada) {
		this.fachada = fachada;
	}

	@Override
	public ResultSet getDemonstCreditosApuradosPeriodo_M100_M500() throws ExcecaoBanco {
		return fachada.executarQueryDoXml("DEMONST_CREDITOS_M100_M500", new ProvedorDeParametrosDoXml(), false, false);
	}

	@Override
	public ResultSet getDetalhamentoBaseCalculoCredito_M105_M505(String idM100, String idM500) throws ExcecaoBanco {
		// Both ids are sent unchanged, and null gets no default value here.
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("ID_M100", idM100);
		provedor.adicionarParametro("ID_M500", idM500);
		return fachada.executarQueryDoXml("DETALHAMENTO_M105_M505", provedor, false, false);
	}
}
