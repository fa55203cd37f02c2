package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;

/**
 * Same rule as RegraNFeEmitida_2012, including the same message id. The only difference is that
 * C101 is also exempted from the NAO_DEVE_EXISTIR marking.
 */
public class RegraNFeEmitida_A10E4V1 extends RegraModificadoraObrigatoriedade{

	private String codMod, indEmit;
	private String idMensagemErro = MensagensValidador.MSG_NFE_EMITIDA_2012.name();
	
	/**
	 * These maps are static and shared by all instances. Each construction rebuilds them, and
	 * returned modifiers reference these same objects.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;
	
	@Inject
	public RegraNFeEmitida_A10E4V1(DescritorEscrituracao descritor){
		
		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		// This map stays empty, so no field requirement of C100 is altered.
		obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		
		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		
		// Forbids every descendant of C100 at any depth. The removals that follow restore the
		// descriptor's requirement for the listed children.
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
		// C101 is exempted here, so it keeps its descriptor requirement under this rule.
		obrigatoriedadeFilhosC100.remove("C101");
		obrigatoriedadeFilhosC100.remove("C105"); 	//-E INFORMACAO COMPLEMENTAR DE DOCUMENTOS FISCAIS REFERENCIADOS
		obrigatoriedadeFilhosC100.remove("C110"); 	//-E INFORMACAO COMPLEMENTAR DA NOTA FISCAL (CODIGO 01)
		obrigatoriedadeFilhosC100.remove("C111"); 	//-E PROCESSO REFERENCIADO DO REGISTRO C110
		obrigatoriedadeFilhosC100.remove("C112"); 	//-E DOCUMENTO DE ARRECADAÇÃO REFERENCIADO DO C110
		obrigatoriedadeFilhosC100.remove("C113"); 	//-E DOCUMENTO FISCAL REFERENCIADO DO C110
		obrigatoriedadeFilhosC100.remove("C114"); 	//-E CUPOM FISCAL REFERENCIADO DO C110
		obrigatoriedadeFilhosC100.remove("C115"); 	//-E LOCAL DE COLETA OU ENTREGA DO C110
		obrigatoriedadeFilhosC100.remove("C116"); 	//-E NOTA FISCAL DE IMPORTACAO DO C110
		obrigatoriedadeFilhosC100.remove("C120"); 	//-E COMPLEMENTO DE IMPORTACAO (CODIGO 01)
		obrigatoriedadeFilhosC100.remove("C170"); 	//-E ITENS DO DOCUMENTO (CODIGO 01,04)
		obrigatoriedadeFilhosC100.remove("C176"); 	//-E RESSARCIMENTO DE ICMS EM OPERACOES COM SUBSTITUICAO TRIBUTARIA (CODIGO 01) -- NFE
		obrigatoriedadeFilhosC100.remove("C190"); 	//-E REGISTRO ANALITICO DO DOCUMENTO (CODIGO 01,04)
		obrigatoriedadeFilhosC100.remove("C195");	//-E OBSERVACOES DO LANCAMENTO FISCAL (CODIGO 01)
		obrigatoriedadeFilhosC100.remove("C197");	//-E OUTRAS OBRIGACOES TRIBUTARIAS, AJUSTES E INFORMACOES DE VALORES PROVENIENTES DE DOCUMENTO FISCAL
		// These puts must follow the removals of C170 and C176, otherwise they would be erased.
		obrigatoriedadeFilhosC100.put("C170", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);//C170 deve ser facultativo
		obrigatoriedadeFilhosC100.put("C176", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);//C176 deve ser obrigatório
	}
	
	/**
	 * Recursive depth-first marking. A repeated id keeps one entry, and an empty child list stops
	 * the recursion.
	 */
	private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
		}
	}

	@Override
	public boolean regraSeAplica(Registro registro) {
		parse(registro);
		// Exact match on both values: "55" with "0" applies. A null from getValor would throw.
		if(codMod.equals("55") && indEmit.equals("0")){
			return true;
		}
		return false;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, this.idMensagemErro);
	}

	private void parse(Registro registro) {
		indEmit = registro.getCampo("IND_EMIT").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
	}

}
