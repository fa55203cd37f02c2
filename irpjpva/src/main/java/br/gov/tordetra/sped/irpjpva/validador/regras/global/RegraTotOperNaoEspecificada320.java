/*
 * Works the same way as the X300 rule, but uses the REGRA_TOT_OPER_NAO_ESPECIFICADA_320 query, the
 * matching _320 message and rule ids, and "X320" as the parent identifier. validarRegistro queries
 * the parent record type and delegates each row to getInconsistencia. getInconsistencia writes an
 * entry through UtilValidacao.insereRegistro9100 and then returns a warning. Unlike the X300 rule,
 * it extends ValidadorAbstrato directly and adds getOutrosCamposMsg.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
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

public class RegraTotOperNaoEspecificada320 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {			
			// Runs against the parent metadata with no parameters. Any filtering comes from the
			// named query alone.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), EnumQueries.REGRA_TOT_OPER_NAO_ESPECIFICADA_320.toString(), parametros);
			
			for (Registro registro : registros) {	
				inconsistencias.add(getInconsistencia(registro));
			}

			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// The exception is printed and swallowed, so a partial or empty list is returned
			// instead of an error.
			e.printStackTrace();
		}

		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {	
		String idMsg = MensagensValidador.MSG_TOT_OPER_NAO_ESPECIFICADA_320.name();
		// This id string must stay in step with the message id above, because both are handed to
		// insereRegistro9100 together.
		String idRegra = "REGRA_TOT_OPER_NAO_ESPECIFICADA_320";
		
		Campo campo = registro.getCampo("REG");
		
		UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campo, registro, descritor, sessao, controleOcorrencia, null);
		
		// The result is a warning, not an error. The insertion above has already happened even if
		// the caller discards this value.
		return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, registro, "X320");
	}
	
	/**
	 * Returns null, so this rule supplies no extra message fields.
	 */
	public String[] getOutrosCamposMsg(){
		return null;
	}
}
