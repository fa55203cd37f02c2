/*
 * Checks that an H005 inventory exists when ressarcimento registers are present. It first sums the
 * record counts of every register named by getRegistrosEnvolvidos and stops with no errors if the
 * sum is zero; only then does it read DT_INI from the Registro0000 kept in the session and count
 * H005 records matching MOT_INV 06 and the derived DT_INV. A single error results when that count
 * is zero, and subclasses change the register list by overriding getRegistrosEnvolvidos.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Regra global da obrigatoriedade do registro H005:
 * Para Lançamentos de Ressarcimento, será exigido o registro H005 no Inventário:
 * 1) Se houver registros de ressarcimento em C180 + C185 + C330 + C380 + C430 + C480 + C815 + C870;
 * 2) E deve existir H005 com MOT_INV = Ressarcimento = 06 e DT_INV igual ao dia anterior
 * ao início da escrituração.
 */
public class RegraObrigatorioMotInv06H005 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

		List<String> listadosRegistrosDescritor = new ArrayList<String>(getRegistrosEnvolvidos());

		long quantidadeRessarcimento = 0L;

		try {

			// Each name must resolve in the descritor, and counts are taken with a null filter
			// list. Example: counts 0, 3, 0, 2 and zeros elsewhere sum to 5, so the H005 check
			// runs.
			for (String nomeRegistro : listadosRegistrosDescritor) {
				MetadadosRegistro metadadosRegistroRessarcimento = this.descritor.getMetadadosRegistro(nomeRegistro);
				quantidadeRessarcimento += registroDAO.selecionarQuantidadeRegistros(metadadosRegistroRessarcimento, null);
			}

			// Returning here, before the session is read, means Registro0000 is needed only when
			// ressarcimento records exist.
			if (quantidadeRessarcimento == 0) {
				return inconsistencias;
			}

			long quantidadeH0005NasCondicoes = 0L;

			// Precondition: the session holds a Registro under the key Registro0000 with a DT_INI
			// field; that value and 1 go to UtilData.subtraiDiasData to form the DT_INV compared
			// below.
			Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			String dataInicialEscrituracao = registro0000.getCampo("DT_INI").getValor();
			String dataUmDiaAnterior = UtilData.subtraiDiasData(dataInicialEscrituracao, 1);
			FiltroCampoValorComparador filtroMotInv06 = new FiltroCampoValorComparador("MOT_INV", "06", EnumComparadores.IGUAL);
			FiltroCampoValorComparador filtroData1DiaAnterior = new FiltroCampoValorComparador("DT_INV", dataUmDiaAnterior, EnumComparadores.IGUAL);

			MetadadosRegistro metadadosH005 = this.descritor.getMetadadosRegistro("H005");

			// One or more H005 counted with these two filters satisfies the rule.
			quantidadeH0005NasCondicoes = registroDAO.selecionarQuantidadeRegistros(metadadosH005, Arrays.asList(filtroMotInv06, filtroData1DiaAnterior));

			if (quantidadeH0005NasCondicoes == 0) {
				inconsistencias.add(getInconsistencia(null));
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
		// The argument is ignored, so validarRegistro passes null; the error carries the fixed
		// value 1 and register name H005 instead of a record.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, 1l, "H005");
	}

	private String getMsgRegra() {
		return MensagensValidador.MSG_REGRA_OBRIGATORIO_MOT_INV_06_H005.name();
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
