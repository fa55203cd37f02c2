/*
 * Builds fake JDBC result pages with dynamic proxies and checks that an assinante row passed
 * through InputStreamAssinante and LeitorAssinante comes back with a line break, the text "null"
 * and a real null kept apart.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.copiaseguranca.escrituracao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import br.gov.tordetra.comum.dominio.entidade.Assinante;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import org.junit.jupiter.api.Test;

/** Os assinantes de uma cópia de segurança, escritos em linhas por InputStreamAssinante e lidos por LeitorAssinante. */
class CopiaSegurancaLinhasTest {

	/** Uma página de uma linha com os valores dados (nenhuma linha sem valores). */
	private static ResultSet pagina(Object... valores) {
		// One-element array as a counter the lambda can change: next is true only on the first
		// call, and never when there are no values.
		int[] lidas = {0};
		// The proxy implements ResultSetMetaData too, so getMetaData hands back the proxy itself.
		return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(),
				new Class<?>[] {ResultSet.class, ResultSetMetaData.class}, (p, m, a) -> switch (m.getName()) {
				case "next" -> lidas[0]++ < Math.min(1, valores.length);
				case "getMetaData" -> p;
				case "getColumnCount" -> valores.length;
				// JDBC columns start at 1, so column 3 reads valores[2].
				case "getString" -> valores[(Integer) a[0] - 1];
				default -> null;
				});
	}

	@SuppressWarnings("unchecked")
	@Test
	void textoComSeparadorQuebraDeLinhaOuNullVoltaIgual() {
		// The trailing empty page ends the reading.
		ResultSet[] paginas = {pagina("7", "0", "EMPRESA #1\nFILIAL", "null", null, "203", "1"), pagina()};
		int[] pos = {0};
		// Only irParaProximaPagina answers, giving the pages in order.
		IIteradorPaginas<Assinante> it = (IIteradorPaginas<Assinante>) Proxy.newProxyInstance(
				IIteradorPaginas.class.getClassLoader(), new Class<?>[] {IIteradorPaginas.class},
				(p, m, a) -> m.getName().equals("irParaProximaPagina") ? paginas[pos[0]++] : null);

		LeitorAssinante leitor = new LeitorAssinante(new InputStreamAssinante(it));
		Assinante assinante = leitor.getAssinante();

		assertEquals("EMPRESA #1\nFILIAL", assinante.getNome());
		assertEquals("null", assinante.getNi());
		// Column 5 was a real null, unlike the text "null" in column 4.
		assertNull(assinante.getQualificador());
		assertEquals("203", assinante.getCodigoQualificacao());
		// The second call meets the empty page and yields null.
		assertNull(leitor.getAssinante());
	}
}
