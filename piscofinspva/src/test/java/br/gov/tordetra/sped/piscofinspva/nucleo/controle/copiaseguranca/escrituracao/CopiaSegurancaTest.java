/*
 * Checks that one inconsistency read back from backup data keeps text with '#', a backslash and a
 * line break. A dynamic proxy acts as both the result set and its metadata for a single row, a
 * second proxy acts as the page iterator, and LeitorInconsistencias over
 * InputStreamInconsistencias turns that row into an Inconsistencia.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.copiaseguranca.escrituracao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.List;

import org.junit.jupiter.api.Test;

import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/** As inconsistências gravadas na cópia de segurança voltam, na restauração, com os mesmos campos. */
class CopiaSegurancaTest {

	/** Uma inconsistência cujos textos têm '#', '\' e quebra de linha volta da cópia com os mesmos campos. */
	@Test
	@SuppressWarnings("unchecked")
	void aInconsistenciaComCerquilhaEQuebraDeLinhaVoltaComOsMesmosCampos() {
		// getString reads these with a 1-based index. The assertion expects columns 5 to 11 back
		// as field value, expected value, register name, register text, file line, id and parent
		// id. The last three come back as longs, and the text "null" stays text.
		String[] colunas = {"7", "E", "MSG_X", "DESCR_COMPL", "NF #12\nparcela 1", "C:\\notas", "null", "|C100|NF #12|", "30", "9", "8", null};
		// An array so the lambda can count calls: only the first next() returns true, giving one
		// row.
		int[] lidas = {0};
		Object pagina = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ResultSet.class, ResultSetMetaData.class},
				(p, m, a) -> switch (m.getName()) {
					case "next" -> lidas[0]++ == 0;
					// The same proxy also implements ResultSetMetaData, so getMetaData returns the
					// proxy itself. Any other method returns null.
					case "getMetaData" -> p;
					case "getColumnCount" -> colunas.length;
					case "getString" -> colunas[(Integer) a[0] - 1];
					default -> null;
				});
		IIteradorPaginas<Inconsistencia> paginas = (IIteradorPaginas<Inconsistencia>) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {IIteradorPaginas.class}, (p, m, a) -> m.getName().equals("irParaProximaPagina") ? pagina : null);
		Inconsistencia lida = new LeitorInconsistencias(new InputStreamInconsistencias(paginas)).getInconsistencia();
		assertEquals(List.of("NF #12\nparcela 1", "C:\\notas", "null", "|C100|NF #12|", 30L, 9L, 8L), List.of(lida.getValorCampo(),
				lida.getValorEsperado(), lida.getNomeRegistro(), lida.getValorRegistro(), lida.getLinhaArquivo(), lida.getIdRegistro(), lida.getIdRegistroPai()));
	}
}
