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
 * Applies to a C100 whose COD_MOD is "55" and IND_EMIT is "0". Every record below C100 is
 * forbidden except the set removed in the constructor. C170 becomes optional and C176 becomes
 * required.
 */
public class RegraNFeEmitida_2012 extends RegraModificadoraObrigatoriedade{

	private String codMod, indEmit;
	private String idMensagemErro = MensagensValidador.MSG_NFE_EMITIDA_2012.name();
	
	/**
	 * These maps are static, so all instances share them. Each construction replaces both maps,
	 * and every modifier returned afterwards hands out these same objects.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;
	
	@Inject
	public RegraNFeEmitida_2012(DescritorEscrituracao descritor){
		
		obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		// This map is left empty, so no field requirement of C100 is changed by this rule.
		obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		
		MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
		
		// First marks every descendant of C100, at any depth, as NAO_DEVE_EXISTIR. The removals
		// below then carve out the exceptions.
		defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());

		// A removed entry is no longer overridden, so that child keeps the requirement defined in
		// the descriptor instead of being forbidden.
		obrigatoriedadeFilhosC100.remove("C105"); 	// E INFORMACAO COMPLEMENTAR DE DOCUMENTOS FISCAIS REFERENCIADOS
		obrigatoriedadeFilhosC100.remove("C110"); 	// E INFORMACAO COMPLEMENTAR DA NOTA FISCAL (CODIGO 01)
		obrigatoriedadeFilhosC100.remove("C111"); 	// E PROCESSO REFERENCIADO DO REGISTRO C110
		obrigatoriedadeFilhosC100.remove("C112"); 	// E DOCUMENTO DE ARRECADAÇÃO REFERENCIADO DO C110
		obrigatoriedadeFilhosC100.remove("C113"); 	// E DOCUMENTO FISCAL REFERENCIADO DO C110
		obrigatoriedadeFilhosC100.remove("C114"); 	// E CUPOM FISCAL REFERENCIADO DO C110
		obrigatoriedadeFilhosC100.remove("C115"); 	// E LOCAL DE COLETA OU ENTREGA DO C110
		obrigatoriedadeFilhosC100.remove("C116"); 	// E NOTA FISCAL DE IMPORTACAO DO C110
		obrigatoriedadeFilhosC100.remove("C120"); 	// E COMPLEMENTO DE IMPORTACAO (CODIGO 01)
		obrigatoriedadeFilhosC100.remove("C170"); 	// E ITENS DO DOCUMENTO (CODIGO 01,04)
		obrigatoriedadeFilhosC100.remove("C176"); 	// E RESSARCIMENTO DE ICMS EM OPERACOES COM SUBSTITUICAO TRIBUTARIA (CODIGO 01) -- NFE
		obrigatoriedadeFilhosC100.remove("C190"); 	// E REGISTRO ANALITICO DO DOCUMENTO (CODIGO 01,04)
		obrigatoriedadeFilhosC100.remove("C195");	//E OBSERVACOES DO LANCAMENTO FISCAL (CODIGO 01)
		obrigatoriedadeFilhosC100.remove("C197");	//E OUTRAS OBRIGACOES TRIBUTARIAS, AJUSTES E INFORMACOES DE VALORES PROVENIENTES DE DOCUMENTO FISCAL

		// These puts must come after the removals of C170 and C176, or the remove calls would
		// erase them.
		obrigatoriedadeFilhosC100.put("C170", EnumTipoObrigatoriedadeRegistro.FACULTATIVO);//C170 deve ser facultativo
		obrigatoriedadeFilhosC100.put("C176", EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);//C176 deve ser obrigatório
	}
	
	/**
	 * Depth-first walk of the metadata tree. An id reached twice still ends up with a single
	 * NAO_DEVE_EXISTIR entry, and an empty child list ends the recursion.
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
		// Exact string comparison. For example, COD_MOD "55" with IND_EMIT "0" applies, but "55"
		// with "1" does not. A null value from getValor would throw here.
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
