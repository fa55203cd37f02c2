package br.gov.tordetra.comum.infra.persistencia.tabelas;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSourceComValidade;

/**
 * A validade das contas de uma tabela dinâmica de balanço (as contas referenciais em que o diálogo de mapeamentos
 * soma os saldos): uma conta que a tabela teve até 2021 e tem de novo desde 2023 não existe em 2022; os limites
 * contam; sem data, vale qualquer período da conta; um código que a tabela não tem não existe.
 */
class TabelaExternaDinamicaRegistroBalancoTest {

	@Test
	void contaValeSoNosSeusPeriodos() throws Exception {
		// Dates are in the ddMMyyyy form of converterDataSped2Date. ate2021 covers 01/01/2021 to
		// 31/12/2021.
		IItemDataSourceComValidade ate2021 = item("1.01", "01012021", "31122021");
		IItemDataSourceComValidade desde2023 = item("1.01", "01012023", "");
		Map<String, List<IItemDataSourceComValidade>> itens = new LinkedHashMap<>();
		// Both validity periods of the code go in one list under the code's key.
		itens.put("1.01", new ArrayList<>(List.of(ate2021, desde2023)));
		TabelaExternaDinamicaRegistroBalanco tabela = new TabelaExternaDinamicaRegistroBalanco() {
		};
		tabela.setElementosTabelaExterna(itens);

		// 31/12/2021 is the last day of ate2021: the end limit counts.
		assertSame(ate2021, tabela.pesquisaItem("1.01", UtilData.converterDataSped2Date("31122021")));
		// 15/06/2022 falls in the gap between the two periods.
		assertNull(tabela.pesquisaItem("1.01", UtilData.converterDataSped2Date("15062022")), "fora da validade");
		assertSame(desde2023, tabela.pesquisaItem("1.01", UtilData.converterDataSped2Date("01012030")));
		// With no date the first item of the list is returned, here ate2021.
		assertSame(ate2021, tabela.pesquisaItem("1.01", null));
		assertNull(tabela.pesquisaItem("9.99", null));
		assertTrue(tabela.existeSemVerificarDataValida("1.01"));
		assertFalse(tabela.existeVerificandoDataValida("1.01", UtilData.converterDataSped2Date("01012022")));

		// 01/01/2022–31/12/2022 lies wholly in the gap. 01/07/2022–01/01/2023 touches desde2023
		// only on its first day and still counts as an intersection.
		assertFalse(tabela.existeVerificandoDataValidaIntercessao("1.01", UtilData.converterDataSped2Date("01012022"),
				UtilData.converterDataSped2Date("31122022")));
		assertTrue(tabela.existeVerificandoDataValidaIntercessao("1.01", UtilData.converterDataSped2Date("01072022"),
				UtilData.converterDataSped2Date("01012023")));
		// An unknown code is never found, even with no dates to check.
		assertFalse(tabela.existeVerificandoDataValidaIntercessao("9.99", null, null));
	}

	private static IItemDataSourceComValidade item(String codigo, String inicio, String fim) {
		ItemDataSourceComValidade item = new ItemDataSourceComValidade();
		item.setCodigo(codigo);
		item.setDtIni(UtilData.converterDataSped2Date(inicio));
		item.setDtFin(UtilData.converterDataSped2Date(fim));
		return item;
	}
}
