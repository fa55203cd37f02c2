package br.gov.tordetra.sped.fiscalpva.relatorios.ato009;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosInventario;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato009.registroinventario.datasources.DataSourceInventarioAto009;

/**
 * Inventário: dois H005 na data, o primeiro com itens de dois indicadores de propriedade (IND_PROP 0 e 1). A fonte de dados
 * dá uma linha por H005 e indicador, com os itens H010 desse indicador: nenhum indicador do primeiro H005 se perde.
 */
public class RelatorioInventarioIndPropTest {

	/** Um cursor sobre as linhas dadas (colunas 1 a n); sem colunas no metadado; a conexão do seu comando se fecha sem efeito. */
	private static ResultSet cursor(Object[]... linhas) {
		// A one-element array lets the lambda move the row index; it starts at -1 so the first
		// next() lands on row 0.
		int[] atual = { -1 };
		return (ResultSet) Proxy.newProxyInstance(RelatorioInventarioIndPropTest.class.getClassLoader(), new Class<?>[] { ResultSet.class },
				(p, m, a) -> {
					switch (m.getName()) {
					case "next":
						return ++atual[0] < linhas.length;
					case "getString":
					case "getDate":
					case "getBigDecimal":
						// JDBC columns are 1-based, so column n reads linhas[row][n - 1] and
						// returns the stored object as it is.
						return linhas[atual[0]][(Integer) a[0] - 1];
					default:
						// Any other int method gives 0, boolean gives false, an interface gives a
						// nested empty proxy (such as metadata), and anything else gives null.
						return m.getReturnType() == int.class ? Integer.valueOf(0) : m.getReturnType() == boolean.class ? Boolean.FALSE
								: m.getReturnType().isInterface() ? vazio(m.getReturnType()) : null;
					}
				});
	}

	private static Object vazio(Class<?> tipo) {
		return Proxy.newProxyInstance(RelatorioInventarioIndPropTest.class.getClassLoader(), new Class<?>[] { tipo },
				(p, m, a) -> m.getReturnType() == int.class ? Integer.valueOf(0) : m.getReturnType() == boolean.class ? Boolean.FALSE
						: m.getReturnType().isInterface() ? vazio(m.getReturnType()) : null);
	}

	@Test
	public void doisH005ComIndicadores() throws Exception {
		Date data = Date.valueOf("2026-01-31");
		List<String> consultasH010 = new ArrayList<>();
		IDaoRegistrosInventario dao = (IDaoRegistrosInventario) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IDaoRegistrosInventario.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getRegistroDeInventarioH005":
						return cursor(new Object[] { "1", data, new BigDecimal("100.00") }, new Object[] { "2", data, new BigDecimal("50.00") });
					case "getInd_prop":
						// H005 "1" has indicators 0 and 1; every other H005 has only 0.
						return "1".equals(a[0]) ? List.of("0", "1") : List.of("0");
					case "getRegistroDeInventarioH010":
						// Each H010 query is recorded as "H005/indicator", so the assertion checks
						// both the pairing and the order.
						consultasH010.add(a[0] + "/" + a[1]);
						return cursor();
					default:
						return BigDecimal.ZERO;
					}
				});
		DataSourceInventarioAto009 fonte = new DataSourceInventarioAto009(dao, data);
		int linhas = 0;
		while (fonte.next()) {
			linhas++;
		}
		assertEquals(List.of("1/0", "1/1", "2/0"), consultasH010);
		// There is one row per H005 and indicator pair: 2 + 1 = 3.
		assertEquals(3, linhas);
	}
}
