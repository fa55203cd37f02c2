package br.gov.tordetra.sped.fiscalpva.relatorios.ato017;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.interfaces.IDaoRCPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datamodule.DMRCPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.EnumRelatoriosAtoCotepe011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.datasources.DataSourceReprocessamento;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.datasources.DataSourceReprocessamento_Ato17;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato017.rcpe.datamodule.DMRCPE_Ato17;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Bloco K: um K100 sem os registros do relatório (aqui sem K260). A fonte de dados dá só a linha sem registro e o relatório,
 * com o subrelatório compilado que o controle lhe passa, diz que não há reprocessamento no período, em vez de falhar.
 */
public class RelatorioBlocoKSemRegistrosTest {

	@Test
	public void reprocessamentoSemK260() throws Exception {
		// o banco da escrituração sem registros: contagens zero, consultas sem linhas, leiaute completo no K010
		ResultSet vazio = (ResultSet) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ResultSet.class },
				(p, m, a) -> m.getReturnType() == boolean.class ? false : null);
		IDaoRCPE dao = (IDaoRCPE) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IDaoRCPE.class },
				(p, m, a) -> m.getReturnType() == Integer.class ? Integer.valueOf(m.getName().equals("selecionaTipoLeiauteK010") ? 1 : 0)
						: m.getReturnType() == ResultSet.class ? vazio : null);
		DMRCPE_Ato17 dm = new DMRCPE_Ato17(dao, "1");
		// The same flag drives the check here and the data source below.
		boolean semRegistro = !dm.existeReprocessamento(dm.getIdParametro());
		assertTrue(semRegistro);
		Map<String, Object> parametros = new HashMap<>();
		parametros.put("titulo", "RCPE - REPROCESSAMENTO DE MERCADORIAS");
		parametros.put("periodoApuracao", "01/01/2026 a 31/01/2026");
		parametros.put("tipoLeiaute", dm.isLeiauteCompleto());
		parametros.put("is_MasterReprocessamento",
				EnumRelatoriosAtoCotepe011.class.getResourceAsStream(EnumRelatoriosAtoCotepe011.SUBREPORTREPROCESSAMENTO_JASPER.getCaminhoRelatorio()));
		JasperPrint impressao = JasperFillManager.fillReport(EnumRelatoriosAtoCotepe017.REPROCESSAMENTO_ATO_17.getRelatorio(), parametros,
				new DataSourceReprocessamento_Ato17(dm, semRegistro));
		StringBuilder texto = new StringBuilder();
		for (JRPrintElement e : impressao.getPages().get(0).getElements()) {
			if (e instanceof JRPrintText) {
				texto.append(((JRPrintText) e).getFullText()).append(' ');
			}
		}
		assertTrue(texto.toString().contains("Leiaute do bloco K: completo") && texto.toString().contains("Não há reprocessamento/reparo (K260) neste período."),
				texto.toString());
	}

	/** O usuário cancela o relatório de reprocessamento (K260): a fonte de dados termina, em vez de repetir a linha sem fim. */
	@Test
	public void reprocessamentoCancelado() throws Exception {
		IDaoRCPE dao = (IDaoRCPE) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IDaoRCPE.class },
				(p, m, a) -> m.getReturnType() == Integer.class ? Integer.valueOf(0) : null);
		DataSourceReprocessamento_Ato17 ato17 = new DataSourceReprocessamento_Ato17(new DMRCPE_Ato17(dao, "1"), false);
		ato17.cancelar();
		// After cancelar(), the ato17 source reports its end.
		assertFalse(ato17.next());
		DataSourceReprocessamento ato11 = new DataSourceReprocessamento(new DMRCPE(dao, "1"), false);
		ato11.cancelar();
		// After cancelar(), the ato11 source throws JRException instead; the test pins both
		// behaviours.
		assertThrows(JRException.class, ato11::next);
	}
}
