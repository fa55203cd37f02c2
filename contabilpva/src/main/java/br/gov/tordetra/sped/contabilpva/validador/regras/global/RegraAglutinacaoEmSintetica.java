/*
 * Runs REGRA_AGLUTINACAO_EM_SINTETICA first against J100 and, only when that returns no rows,
 * against J150, passing the record type id as REGID each time. At most one inconsistency results.
 * It comes from the first row of whichever query returned rows, with the record id and COD_AGL as
 * message parameters and field 0 as the error field. The metadadosRegistro argument is not used.
 * Persistence failures go to TratadorExcecao.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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

public class RegraAglutinacaoEmSintetica extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Declared outside the try block so the J100 iterator can be replaced by the J150 one,
		// with a single close at the end covering whichever iterator is current.
		IIteradorRegistro iteradorRegistro = null;
		try {
			MetadadosRegistro metadadosRegistroJ100 = descritor.getMetadadosRegistro("J100");
			List<ParametroCampoValor> parametrosConsulta = new ArrayList<ParametroCampoValor>();
			// REGID carries the record type id so that the one shared query targets J100 rows here
			// and J150 rows below.
			parametrosConsulta.add(new ParametroCampoValor("REGID", metadadosRegistroJ100.getId()));
			iteradorRegistro = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistroJ100, EnumQueries.REGRA_AGLUTINACAO_EM_SINTETICA.name(), 
					ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametrosConsulta);
			
			// An if, not a loop: even when the query returns several rows, only the first is
			// reported.
			if (iteradorRegistro.hasNext()) {
				Registro registro = (Registro) iteradorRegistro.next();
				List<String> parametros = new ArrayList<String>();
				// The message parameters are, in order, the record id and then its COD_AGL value.
				parametros.add(registro.getId().toString());
				parametros.add(registro.getCampo("COD_AGL").getValor());
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_AGLUTINACAO_EM_SINTETICA.name(), registro, registro.getCampo(0), null, parametros));
			} else {
				// sem ocorrencias no J100: consulta o J150
				iteradorRegistro.fechar();
				MetadadosRegistro metadadosRegistroJ150 = descritor.getMetadadosRegistro("J150");
				parametrosConsulta = new ArrayList<ParametroCampoValor>();
				parametrosConsulta.add(new ParametroCampoValor("REGID", metadadosRegistroJ150.getId()));
				iteradorRegistro = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistroJ150, EnumQueries.REGRA_AGLUTINACAO_EM_SINTETICA.name(), 
						ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametrosConsulta);
				
				// Same single-row reporting as for J100; when neither query returns rows, the
				// result stays empty.
				if (iteradorRegistro.hasNext()) {
					Registro registro = (Registro) iteradorRegistro.next();
					List<String> parametros = new ArrayList<String>();
					parametros.add(registro.getId().toString());
					parametros.add(registro.getCampo("COD_AGL").getValor());
					inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_AGLUTINACAO_EM_SINTETICA.name(), registro, registro.getCampo(0), null, parametros));
				}
			}
			// Closes the J100 iterator when it had a row, or the J150 iterator otherwise.
			iteradorRegistro.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] nomesCampos = {};
		return nomesCampos;
	}
}
