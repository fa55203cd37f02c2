/*
 * Reports one advertência per row of the REGRA_VL_REC_ESTAB_7 query whenever the 0010 record held
 * in the session has COD_QUALIF_PJ "03", whatever its other fields hold. validarRegistro returns
 * an empty list at once for any other qualification; otherwise it runs the query and passes each
 * row to getInconsistencia. That method logs a 9100 occurrence against the first Y001 record,
 * using the row's REG field as the reported field. It returns a warning attached to the same Y001
 * record, with the row's VL_REC_ESTAB and VL_ESPERADO as message parameters.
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

public class RegraVlRecEstab7 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		String codQualifPj = registro0010.getCampo("COD_QUALIF_PJ").getValor();

		// Early exit: only COD_QUALIF_PJ is tested, so FORMA_TRIB and FORMA_APUR are never read
		// here.
		if (!codQualifPj.equals("03")) {
			return inconsistencias;
		}

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			// No parameters are bound; every row returned counts as one warning, so an empty
			// result yields an empty list.
			IIteradorRegistro registros = registroDAO.executarPesquisa(EnumQueries.REGRA_VL_REC_ESTAB_7.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));

			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		String idMsg = MensagensValidador.MSG_VL_REC_ESTAB_7.name();
		String idRegra = "REGRA_VL_REC_ESTAB";
		Campo campo = registro.getCampo("REG");
		Registro regPai = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("Y001"), Collections.emptyList());
		List<String> par = new ArrayList<String>();
		par.add(registro.getCampo("VL_REC_ESTAB").getValor());
		par.add(registro.getCampo("VL_ESPERADO").getValor());
		// The Y001 parent, not the query row, is the record logged, and no expected value is
		// passed as the last argument.
		UtilValidacao.insereRegistro9100(idRegra, idMsg, par, campo, regPai, descritor, sessao, controleOcorrencia, null);
		return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, regPai, "Y540", par);

	}

	public String[] getOutrosCamposMsg() {
		// Supplies no extra message fields: null is returned rather than an empty array.
		return null;
	}

}
