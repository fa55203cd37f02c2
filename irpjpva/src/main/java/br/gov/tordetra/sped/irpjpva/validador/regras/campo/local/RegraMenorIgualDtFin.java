/*
 * Accepts a date field that is on or before DT_FIN of the session's "Registro0000" header, and
 * handles a later date according to the record type. For record Q100, a later date is an error
 * only while the session's "LIVRO_CAIXA" entry is "IMPORTACAO_ARQUIVO". Otherwise a 9100 record is
 * inserted through UtilValidacao and a warning is returned. Every other record type gets an error.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import com.google.inject.Inject;

import java.util.Map;

public class RegraMenorIgualDtFin extends ValidadorAbstrato implements IValidadorCampoConteudo, IValidadorCampoEstrutura {

	@Inject
	private SessaoVep sessao;
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		
		// The context is read up front and is null when the session has no such entry, which sends
		// Q100 down the warning path.
		String contexto = (String) sessao.getObjetoNaSessao("LIVRO_CAIXA");
		
		String valorCampoData = (String) campo.getValor();
		
		Registro registro0000 =  (Registro) sessao.getObjetoNaSessao("Registro0000");
		String dtFin0000 = (String) registro0000.getCampo("DT_FIN").getValor();
		
		if (Campo.verificaVazio(valorCampoData)) {
			return new Sucesso();
		}
		
		// A value that fails the DDMMYYYY check falls through to Sucesso, so this rule does not
		// report a malformed date.
		if(UtilData.validaDDMMYYYY(valorCampoData)){
			if (UtilData.data1MenorIgualData2(valorCampoData, dtFin0000)){
				return new Sucesso();
			}else{
				if(registro.getMetadadosRegistro().getId().equals("Q100")) {
					
					if (contexto != null && contexto.equals("IMPORTACAO_ARQUIVO")) {
						return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_MENOR_IGUAL_DT_FIN.name(), registro, campo, null);
					}
					
					String idMsg = MensagensValidador.MSG_MENOR_IGUAL_DT_FIN.name();
					String idRegra = "REGRA_MENOR_IGUAL_DT_FIN";
					// descritor and controleOcorrencia are not declared in this class, so they
					// come from ValidadorAbstrato. The 9100 entry is written before the warning is
					// returned.
					UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campo, registro, descritor,sessao,controleOcorrencia,null);
					return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg,registro, campo, null);
				}else{
					return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_MENOR_IGUAL_DT_FIN.name(), registro, campo, null);
				}
			}
		}
		return new Sucesso();
	}

	public void parametrizar(Map<String, Object> parametros) {
		
	}

}
