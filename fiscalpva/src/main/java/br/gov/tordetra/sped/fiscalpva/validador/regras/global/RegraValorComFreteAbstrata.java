/*
 * Reports records whose freight field, named by the subclass, is flagged by a stored query.
 * validarRegistro passes the field name as the CAMPOFRETE parameter and runs the query against the
 * given record type. It then hands each returned row to getInconsistencia.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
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

/**
 * Valida o valor de frete informado no campo retornado por {@link #getCampoCorrespondente()}.
 * A comparação é realizada na query <code>REGRA_VALOR_COM_FRETE</code>.
 */
public abstract class RegraValorComFreteAbstrata extends ValidadorAbstrato 
implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Gives the field name sent to the query and used to locate the flagged field; each concrete
	 * subclass returns a fixed name.
	 */
	protected abstract String getCampoCorrespondente();
	
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IIteradorRegistro registrosSemReferencia;
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		
		parametros.add(new ParametroCampoValor("CAMPOFRETE", getCampoCorrespondente()));
		
		try {
			registrosSemReferencia = 
				registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALOR_COM_FRETE.toString() , parametros );
			// Every returned row is reported; the comparison is done entirely in the query.
			for(final Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Failures are printed and swallowed, so a partial or empty list is returned instead
			// of an exception.
			e.printStackTrace();
		}
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(final Registro registro) {
		String idMsg = MensagensValidador.MSG_VALOR_COM_FRETE.name();
		Campo campo =  registro.getCampo(getCampoCorrespondente());
		// No expected value is passed, so the message only identifies the record and the field.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		// No extra fields are added to the message.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
