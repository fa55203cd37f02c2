/*
 * Once all registers have been read, runs the REGRA_PREENCHIMENTO_TIP_MET query for the validated
 * register type and reports an error on the TIP_MET field of every row it returns. No filtering is
 * done in Java: the query alone decides which registers are wrong, and an empty result means no
 * errors. Persistence exceptions are printed, and the errors collected so far are returned.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraPreenchimentoTipMet extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros  {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The empty parameter list means the query depends only on the metadata passed with it.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_PREENCHIMENTO_TIP_MET.toString(), parametros);
		    for (Registro registro : registros) {
		    	Inconsistencia inconsistencia = getInconsistencia(registro);
		    	inconsistencias.add(inconsistencia);
		    }
		    // The iterator is closed after the last row has been turned into an error.
		    registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}
	
	/**
	 * Builds an error on TIP_MET with no message arguments, using the MSG_PREENCHIMENTO_TIP_MET
	 * text.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_PREENCHIMENTO_TIP_MET.name();
		Campo campo = registro.getCampo("TIP_MET");
		Inconsistencia inc = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		return inc;
	}

	/**
	 * Returns null, so no extra message fields are given.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
