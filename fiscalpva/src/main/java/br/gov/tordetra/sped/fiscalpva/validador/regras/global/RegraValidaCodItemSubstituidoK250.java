/*
 * Runs one stored query after every record has been read and reports each returned record as an
 * error on its COD_INS_SUBST field. getQuery is the seam that subclasses override to substitute
 * another query. Everything else, including the error cap, the message from getMensagem and the
 * error building in getInconsistencia, is shared unchanged.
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
 * Valida o item substituído informado no registro K250.
 * Registro: K250.
 * Campo: COD_INS_SUBST.
 */
@Deprecated
public class RegraValidaCodItemSubstituidoK250 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Read through this in getInconsistencia. A same-named field in a subclass would hide it
	 * rather than change the value used here.
	 */
	protected String campoCorrespondente = "COD_INS_SUBST";

	protected String getQuery(){
		return EnumQueries.REGRA_VALIDA_COD_ITEM_SUBSTITUIDO_K250.toString();
	}

	/**
	 * The message id is looked up once for each error built.
	 */
	protected String getMensagem(){
		return MensagensValidador.MSG_VALIDA_COD_ITEM_SUBSTITUIDO.name();
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
			// The parameter list is passed empty, so the query must need no bound values.
			IIteradorRegistro registrosIncosistentes = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);

			for (Registro registro : registrosIncosistentes) {
				// Using <= admits one error beyond the limit. For example, with a maximum of 50
				// the list stops growing at 51, while the remaining rows are read and discarded.
				if(inconsistencias.size() <= maximoErros){
					inconsistencias.add(getInconsistencia(registro));
				}
			}
			// This close is skipped when an exception leaves the try block early.
			registrosIncosistentes.fechar();
		} catch(ExcecaoAcessoPersistencia e) {
			// Persistence and file errors are printed only, and the partial list is still
			// returned.
			e.printStackTrace();
		} catch (ExcecaoArquivo e) {
			e.printStackTrace();
		}			

		return inconsistencias;	 	
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = this.getMensagem();		
		Campo campo = registro.getCampo(this.campoCorrespondente);
		// The error is tied to the record's COD_INS_SUBST field.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCamposMsg = {};
		return outrosCamposMsg;
	}

}
