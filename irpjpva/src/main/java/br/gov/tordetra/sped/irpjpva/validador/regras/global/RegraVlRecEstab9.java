/*
 * Reports one advertência per row returned by the REGRA_VL_REC_ESTAB_9 query, but only when the
 * session's 0010 record has COD_QUALIF_PJ "03", FORMA_TRIB "1" and FORMA_APUR "A". validarRegistro
 * checks this combination, runs the query and converts each row through getInconsistencia. Each
 * row is relabelled as Y540 and logged as a 9100 occurrence via UtilValidacao. The returned
 * warning is attached to the first Y001 record and carries the row's VL_REC_ESTAB and VL_ESPERADO.
 * The 0010 record must already be in the session when this end-of-reading rule runs.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegraVlRecEstab9 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		String codQualifPj = registro0010.getCampo("COD_QUALIF_PJ").getValor();
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
		String formaApur = registro0010.getCampo("FORMA_APUR").getValor();
		// The three fields must equal these exact strings; otherwise no query runs and an empty
		// list is returned.
		if (codQualifPj.equals("03") && formaTrib.equals("1") && formaApur.equals("A")) {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			IRegistroDAO registroDAO = persistencia.getRegistroDAO();

			try {
				// No parameters are bound; each returned row becomes one warning and one 9100
				// entry, so zero rows mean no report.
				IIteradorRegistro registros = registroDAO.executarPesquisa(EnumQueries.REGRA_VL_REC_ESTAB_9.toString(), parametros);
				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));

				}
				registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				// Persistence failures are printed and swallowed, returning any warnings already
				// built.
				e.printStackTrace();
			}
			return inconsistencias;
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		String idMsg = MensagensValidador.MSG_VL_REC_ESTAB_9.name();
		String idRegra = "REGRA_VL_REC_ESTAB";
		Campo campo = new Campo("VL_REC_ESTAB", registro.getCampo("VL_REC_ESTAB").getValor());
		// The query row receives Y540's metadata before being handed to insereRegistro9100 as the
		// offending record.
		registro.setMetadadosRegistro(descritor.getMetadadosRegistro("Y540"));
		Registro regPai = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("Y001"), Collections.emptyList());
		List<String> par = new ArrayList<String>();
		par.add(registro.getCampo("VL_REC_ESTAB").getValor());
		par.add(registro.getCampo("VL_ESPERADO").getValor());
		// VL_ESPERADO travels in par as the second message parameter and again as the final
		// argument for the 9100 entry.
		UtilValidacao.insereRegistro9100(idRegra, idMsg, par, campo, registro, descritor, sessao, controleOcorrencia, registro.getCampo("VL_ESPERADO").getValor());
		return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, regPai, "Y540", par);

	}

	public String[] getOutrosCamposMsg() {
		// No extra message fields; null is returned, not an empty array.
		return null;
	}

}
