/*
 * Reports each record returned by the REGRA_ENC_OBRIGATORIO named query with the
 * MSG_ENC_OBRIGATORIO message. validarRegistro runs the search, passing the configured maximum
 * number of errors and an empty parameter list, and turns each returned record into one error
 * through getInconsistencia. Persistence failures go to the shared exception handler, and the
 * errors collected up to that point are returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

public class RegraEncObrigatorio extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {	 
			// The maximum error count is read from the ConfiguracoesAplicacao singleton on every
			// call and passed with the query name, while the parameter list stays empty.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_ENC_OBRIGATORIO.toString() ,ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);

			for(Registro registro : registros){
				inconsistencias.add(this.getInconsistencia(registro));
			}
			
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ENC_OBRIGATORIO.name();
		// The error is tied to the record as a whole: the field and the extra argument are both
		// null, and no message parameters are given.
		Inconsistencia inc = FabricaInconsistencia.getSingleton().getErro( idMsg, registro, null, null );
		return inc;
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}
}
