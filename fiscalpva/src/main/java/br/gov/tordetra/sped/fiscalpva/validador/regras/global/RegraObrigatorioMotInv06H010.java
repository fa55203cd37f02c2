/*
 * Reports rows of a stored query once ressarcimento records and a matching H005 are both present.
 * It sums the counts of the registers from getRegistrosEnvolvidos and returns no errors when the
 * sum is zero; otherwise it derives a date from DT_INI of the session's Registro0000 and counts
 * H005 records with MOT_INV 06, that DT_INV and VL_INV above 0. Only a positive count makes it run
 * the query from getQuery against the validated metadata, each row becoming one error.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Regra global da obrigatoriedade de informação do campo Motivo de Inventário (MOT_INV
 * = Ressarcimento = 06) relativo ao registro H010:
 * 1) Se houver registros de ressarcimento em C180 + C185 + C330 + C380 + C430 + C480 + C815 + C870;
 * 2) E se houver H005 com MOT_INV = Ressarcimento = 06, DT_INV igual ao dia anterior ao início
 * da escrituração e VL_INV maior que zero, são apontados os registros retornados pela consulta.
 */
public class RegraObrigatorioMotInv06H010 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Read by validarRegistro only after the H005 count is positive;
	 * RegraObrigatorioMotInv06H010_15001V1 overrides it.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_MOT_INV_06.toString();
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		List<String> listadosRegistrosDescritor = new ArrayList<String>(getRegistrosEnvolvidos());

		long quantidadeRessarcimento = 0L;

		try {

			for (String nomeRegistro : listadosRegistrosDescritor) {
				MetadadosRegistro metadadosRegistroRessarcimento = this.descritor.getMetadadosRegistro(nomeRegistro);
				// Counts are taken with a null filter list and summed; e.g. 2 records in C185 and
				// none elsewhere give 2, enough to continue.
				quantidadeRessarcimento += registroDAO.selecionarQuantidadeRegistros(metadadosRegistroRessarcimento, null);
			}

			// The early return leaves the session and H005 untouched when no ressarcimento records
			// exist.
			if (quantidadeRessarcimento == 0) {
				return inconsistencias;
			}

			long quantidadeH0005NasCondicoes = 0L;

			// Precondition: the session stores a Registro under the key Registro0000 having a
			// DT_INI field.
			Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			String dataInicialEscrituracao = registro0000.getCampo("DT_INI").getValor();
			String dataUmDiaAnterior = UtilData.subtraiDiasData(dataInicialEscrituracao, 1);
			FiltroCampoValorComparador filtroMotInv06 = new FiltroCampoValorComparador("MOT_INV", "06", EnumComparadores.IGUAL);
			FiltroCampoValorComparador filtroData1DiaAnterior = new FiltroCampoValorComparador("DT_INV", dataUmDiaAnterior, EnumComparadores.IGUAL);
			// Unlike the H005 rule, an H005 whose VL_INV is not above 0 is not counted, so such an
			// inventory leads to no errors here.
			FiltroCampoValorComparador filtroVlIncMaiorZero = new FiltroCampoValorComparador("VL_INV", "0", EnumComparadores.MAIOR);

			MetadadosRegistro metadadosH005 = this.descritor.getMetadadosRegistro("H005");

			quantidadeH0005NasCondicoes = registroDAO.selecionarQuantidadeRegistros(metadadosH005, Arrays.asList(filtroMotInv06, filtroData1DiaAnterior, filtroVlIncMaiorZero));

			// A zero count ends the rule with an empty list.
			if (quantidadeH0005NasCondicoes > 0) {
				IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);

				for (Registro registro : iterador) {
					inconsistencias.add(getInconsistencia(registro));
				}

				iterador.fechar();
			}

		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	/**
	 * Registros cuja existência indica lançamentos de ressarcimento.
	 */
	public List<String> getRegistrosEnvolvidos() {
		return Arrays.asList("C180","C185","C330","C380","C430","C480","C815","C870");
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMsgRegra();
		List<String> parametros = new ArrayList<>();
		// Each returned row must carry COD_ITEM and REG fields; their values, in that order, are
		// the message parameters.
		parametros.add(registro.getCampo("COD_ITEM").getValor());
		parametros.add(registro.getCampo("REG").getValor());
		registro.setLinhaLida("");
		// The error is tied to the fixed value 1 and register H005, not to the row, so rows are
		// told apart only by COD_ITEM and REG.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, 1l, "H005", parametros);
	}

	private String getMsgRegra() {
		return MensagensValidador.MSG_REGRA_OBRIGATORIO_MOT_INV_06_H010.name();
	}

	public String[] getOutrosCamposMsg() {
		return new String[0];
	}
}
