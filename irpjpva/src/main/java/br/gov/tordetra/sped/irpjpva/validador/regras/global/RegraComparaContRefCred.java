/*
 * Reports a credit mismatch on VAL_CTA_REF_CRED for each row the REGRA_COMPARA_CONT_REF_CRED query
 * returns, and runs after all registers are read. The ids of the balance register and its parent
 * period are passed to the query as parameters. The query does the comparison itself, so each row
 * becomes exactly one error. No 0010 regime check is made before the query runs.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraComparaContRefCred extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>(2);
		
		// BALANCO and PERIODO get the raw register ids, with no "REG_" prefix such as the
		// parameters of RegraComparaContRef carry.
		String regBalanco = metadadosRegistro.getId();
		String regPeriodo = metadadosRegistro.getMetadadosRegistroPai().getId();
		
		parametros.add(new ParametroCampoValor("BALANCO", regBalanco));
		parametros.add(new ParametroCampoValor("PERIODO", regPeriodo));

		try {
			// The query is looked up by the enum constant's name() rather than its toString().
			IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro,
                    EnumQueries.REGRA_COMPARA_CONT_REF_CRED.name(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	/**
	 * Protected, so a subclass can change how each returned row becomes an inconsistency.
	 */
	protected Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPARA_CONT_REF_CRED.name();
		Campo campo = registro.getCampo("VAL_CTA_REF_CRED");
		// The expected value is read by position from the row's first column, so the query must
		// put the computed credit value first.
		String valorEsperado = registro.getCampo(0).getValor();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorEsperado);
	}

	/**
	 * Returns null, so no extra fields are added to the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
