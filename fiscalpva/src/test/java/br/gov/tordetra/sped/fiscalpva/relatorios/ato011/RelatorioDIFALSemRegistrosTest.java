package br.gov.tordetra.sped.fiscalpva.relatorios.ato011;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.icms.difal.datamodule.DM_DIFAL_FCP_Ato011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.icms.difal.datasources.DS_ResumoDIFAL_Ato011;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * DIFAL e FCP: um E300 sem o seu E310 (a consulta da apuração sem linhas). O módulo de dados diz que não há apuração e o
 * relatório, em vez de falhar ao ler a primeira apuração, diz que não há apuração do DIFAL e FCP no período.
 */
public class RelatorioDIFALSemRegistrosTest {

	/** Um objeto JDBC vazio: consultas sem linhas nem colunas; as interfaces que ele devolve são vazias também. */
	private static Object vazio(Class<?> tipo) {
		// next() and every other boolean give false, so the query ends at once; int gives 0,
		// interfaces give empty proxies, and the rest give null.
		return Proxy.newProxyInstance(RelatorioDIFALSemRegistrosTest.class.getClassLoader(), new Class<?>[] { tipo },
				(p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? Integer.valueOf(0)
						: m.getReturnType().isInterface() ? vazio(m.getReturnType()) : null);
	}

	@Test
	public void apuracaoSemE310() throws Exception {
		// Every query of this DAO has no rows, so the E300 has no E310.
		DM_DIFAL_FCP_Ato011 dm = new DM_DIFAL_FCP_Ato011((IDaoRegistrosFiscaisApuracao) vazio(IDaoRegistrosFiscaisApuracao.class), "1");
		assertFalse(dm.existeApuracaoDIFAL());
		Map<String, Object> parametros = new HashMap<>();
		parametros.put("titulo", "REGISTROS FISCAIS DA APURAÇÃO DO ICMS DIFERENCIAL DE ALÍQUOTA");
		// The report is filled as having no record, with DS_ResumoDIFAL_Ato011 over the empty
		// module.
		parametros.put("semRegistro", Boolean.TRUE);
		JasperPrint impressao = JasperFillManager.fillReport(EnumRelatoriosAtoCotepe011.RELATORIO_BASE_DIFAL.getRelatorio(), parametros,
				new DS_ResumoDIFAL_Ato011(dm));
		StringBuilder texto = new StringBuilder();
		// Only the text elements of the first page are gathered, and the assertion shows them when
		// it fails.
		for (JRPrintElement e : impressao.getPages().get(0).getElements()) {
			if (e instanceof JRPrintText) {
				texto.append(((JRPrintText) e).getFullText()).append(' ');
			}
		}
		assertTrue(texto.toString().contains("Não há apuração do ICMS diferencial de alíquota e FCP (E300/E310) neste período."), texto.toString());
	}
}
