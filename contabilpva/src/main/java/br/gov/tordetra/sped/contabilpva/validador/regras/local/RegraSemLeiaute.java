/*
 * Reports an error on DT_INI when the year a record's period refers to has no matching layout
 * year. The known years form a static cache that getAnos fills lazily. Each year is the last four
 * characters of the description of a table whose package is Dinamico. validarRegistro derives the
 * year from DT_INI and looks it up in that set.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.EnumPacotesTabelasExternas;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.EnumTabelasExternas;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RegraSemLeiaute extends RegraRegistro {

	/**
	 * Shared by all instances; gerarListaAnos only adds to it, and getAnos refills it only while
	 * it is empty.
	 */
	private static Set<String> anos = new HashSet<String>();

	public RegraSemLeiaute() {
	}

	/**
	 * Gera uma inconsistencia caso o ano do periodo do registro nao possua um
	 * leiaute correspondente.
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String dtIni = registro.getCampo("DT_INI").getValor();
		String sitEspecial = registro.getCampo("IND_SIT_ESP").getValor();

		// Only an eight-character DT_INI with a non-empty IND_SIT_ESP is checked; any other record
		// gets an empty list.
		if (dtIni.length() == 8 && !sitEspecial.equals("")) {
			String anoDtIni = "";
			// Situation codes 1 to 4 use the year from UtilData.pegaAno minus one; any other
			// non-empty code uses the date's own last four characters.
			if (sitEspecial.matches("[1-4]")) {
				anoDtIni = String.valueOf(UtilData.pegaAno(dtIni) - 1);
			} else {
				// For an eight-character date, substring(4) gives its last four characters, e.g.
				// "01012020" gives "2020".
				anoDtIni = dtIni.substring(4);
			}

			if (!getAnos().contains(anoDtIni)) {
				inconsistencias.add(gerarInconsistencia(registro));
			}
		}

		return inconsistencias;
	}

	private Inconsistencia gerarInconsistencia(Registro registro) {
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_SEM_LEIAUTE.name(), registro,
				registro.getCampo("DT_INI"), null);
	}

	public static Set<String> getAnos() {
		if (anos.isEmpty())
			gerarListaAnos();
		return anos;
	}

	private static void gerarListaAnos() {
		for (EnumTabelasExternas enumTab : EnumTabelasExternas.values()) {
			if (enumTab.getPacote() != EnumPacotesTabelasExternas.Dinamico)
				continue;

			List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(enumTab.getCod());
			for (Tabela tab : tabelas) {
				String aux = tab.getDesc();
				anos.add(aux.substring(aux.length() - 4));
			}
		}
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
