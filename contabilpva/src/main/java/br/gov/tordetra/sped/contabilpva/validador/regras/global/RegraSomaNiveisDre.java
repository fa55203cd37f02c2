/*
 * Reports DRE level-sum mismatches found by a query. validarRegistro runs the query from getQuery,
 * capped at the configured maximum number of errors, and passes each row to getInconsistencia.
 * getInconsistencia takes the message id from getMsg and uses the row's VALOR_CALCULADO as the
 * expected value. Subclasses override getQuery to target other layouts. Persistence errors and an
 * IOException from closing the iterator both go to the shared exception handler.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RegraSomaNiveisDre extends RegraGlobal {
	
	
	protected String getQuery(){
		return EnumQueries.REGRA_SOMA_NIVEIS_DRE.toString();
	}
	
	
	protected String getMsg(){
		return MensagensValidador.MSG_SOMA_NIVEIS_DRE.name();
	}
	
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, this.getQuery(),
							ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);
			// Every returned row is already a mismatch, so an empty result yields an empty list.
			for (Registro registro : registros) {
				inconsistencias.add(this.getInconsistencia(registro));
			}
			// close can throw IOException, which is why the catch covers it alongside persistence
			// errors.
			registros.close();
		} catch (ExcecaoAcessoPersistencia | IOException e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}
	
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = this.getMsg();
		Campo campo = registro.getCampo("VL_CTA");
		// When IND_DC_CTA is "C", the VL_CTA field is overwritten with a minus sign followed by
		// the field's string form, so the reported value carries that sign. The change is made on
		// the row's own Campo object.
		if (("C").equals(registro.getCampo("IND_DC_CTA").getValor())) {
			campo.setValor("-".concat(registro.getCampo("VL_CTA").toString()));
		}
	
		// VALOR_CALCULADO is passed as text exactly as the query returned it, with no rounding or
		// separator change.
		String valorCalculado = registro.getCampo("VALOR_CALCULADO").getValor();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
	}
	
	
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}

}
