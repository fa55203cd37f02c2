/*
 * Runs one stored query after every record has been read and turns each returned record into an
 * error on its COD_INS_SUBST field. validarRegistro takes the query text from getQuery, and
 * subclasses override that method to swap the query while reusing the loop, the cap and the error
 * building. The configured error maximum bounds how many errors are kept.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.dominio.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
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
 * Valida o item substituído informado no registro K230.
 * Registro: K230.
 * Campo: COD_INS_SUBST.
 */
@Deprecated
public class RegraValidaCodItemSubstituidoK230 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * getInconsistencia reads this class's field through this. A field of the same name declared
	 * in a subclass hides it but does not replace it, so changing that field has no effect here.
	 */
	protected String campoCorrespondente = "COD_INS_SUBST";

	/**
	 * This is the override point: a subclass returns a different query name here and inherits
	 * everything else.
	 */
	protected String getQuery(){
		return EnumQueries.REGRA_VALIDA_COD_ITEM_SUBSTITUIDO_K230.toString();
	}

	protected String getMensagem(){
		return MensagensValidador.MSG_VALIDA_COD_ITEM_SUBSTITUIDO.name();
	}
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			// The limit is read from the application settings on each call.
			int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
			IIteradorRegistro registrosIncosistentes = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);

			for (Registro registro : registrosIncosistentes) {
				// Because the test uses <=, the list can reach maximoErros + 1 entries. With a
				// maximum of 100, adds happen at sizes 0 through 100, giving 101 errors. Later
				// rows are still iterated but dropped.
				if(inconsistencias.size() <= maximoErros){
					inconsistencias.add(getInconsistencia(registro));
				}
			}
			// The iterator is closed only after the loop has consumed every row.
			registrosIncosistentes.fechar();
		} catch(ExcecaoAcessoPersistencia e) {
			// Failures are printed and swallowed, so the caller gets whatever errors were
			// collected before the failure, possibly none.
			e.printStackTrace();
		} catch (ExcecaoArquivo e) {
			e.printStackTrace();
		}			

		return inconsistencias;	 	
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = this.getMensagem();		
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
