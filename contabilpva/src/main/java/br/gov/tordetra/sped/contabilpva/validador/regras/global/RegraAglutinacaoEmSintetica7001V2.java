/*
 * Checks aglutination codes with query REGRA_AGLUTINACAO_EM_SINTETICA_7001_V2 and always queries
 * both J100 and J150. Every returned row is reported, not only the first. Errors are appended to
 * one list, J100 rows before J150 rows, and each carries COD_AGL as its sole parameter and as its
 * error field. The metadadosRegistro argument is not used.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

public class RegraAglutinacaoEmSintetica7001V2 extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			MetadadosRegistro metadadosRegistroJ = descritor.getMetadadosRegistro("J100");
			// If the J100 step raises ExcecaoAcessoPersistencia, control jumps to the catch and
			// J150 is never checked, leaving only the errors gathered so far.
			validar(inconsistencias, metadadosRegistroJ);
			metadadosRegistroJ = descritor.getMetadadosRegistro("J150");
			validar(inconsistencias, metadadosRegistroJ);
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}

	/**
	 * Builds the REGID parameter from the given record type, runs the query, reports each row and
	 * closes the iterator; it appends to the caller's list and returns nothing.
	 */
	private void validar(List<Inconsistencia> inconsistencias, MetadadosRegistro metadadosRegistroJ) {
		List<ParametroCampoValor> parametrosConsulta = new ArrayList<ParametroCampoValor>();
		parametrosConsulta.add(new ParametroCampoValor("REGID", metadadosRegistroJ.getId()));
		IIteradorRegistro iteradorRegistro = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistroJ, EnumQueries.REGRA_AGLUTINACAO_EM_SINTETICA_7001_V2.name(), 
				ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametrosConsulta);
		
		// Each row yields one error, with the configured maximum number of errors passed to the
		// query as its limit.
		for (Registro registroJ : iteradorRegistro) {
			List<String> parametros = new ArrayList<String>();
			Campo campo = registroJ.getCampo("COD_AGL");
			parametros.add(campo.getValor());
			// Unlike RegraAglutinacaoEmSintetica, the error is tied to COD_AGL rather than field
			// 0, and the record id is not a message parameter.
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_AGLUTINACAO_EM_SINTETICA.name(), registroJ, campo, null, parametros));
		}
		iteradorRegistro.fechar();
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// No additional field names are offered to the message.
		return new String[0];
	}
}
