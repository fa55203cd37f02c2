/*
 * Decides whether an expected record is required, optional or forbidden. It resolves the profile
 * and the operation from the session, the record read or the parameters, then passes both to
 * retornoVersionado, which subclasses override to consult a versioned composition table.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.Operacao;
import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * Valida se o registro encontrado na escrituração é obrigatório ou não para
 * um determinado perfil.
 */
public class RegraRegistroObrigatorio extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		// Without a profile in the session nothing can be looked up, so the record is optional.
		Perfil perfil = (Perfil) sessao.getObjetoNaSessao(Perfil.class);
		if (perfil == null)
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		
		Operacao operacao = Operacao.SAIDA;
		// For level-2 records, the operation comes from IND_OPER only when the record read is the
		// expected one and its metadata carries the defineoperacao key. Otherwise SAIDA stands.
		if (metadadosRegistroEsperado.getNivel() == 2) {
			if (registroLido != null && registroLido.getMetadadosRegistro()!=null) {				
				if (registroLido.getMetadadosRegistro().getId().equals(metadadosRegistroEsperado.getId()) 
					 && metadadosRegistroEsperado.getOutros() != null
				     && metadadosRegistroEsperado.getOutros().containsKey("defineoperacao")) {
					operacao = Operacao.getTipoOperacao(registroLido.getCampo("IND_OPER").getValor());
				}				
			}
		} else {
			// Records at other levels take the operation from the session, which may hold none.
			operacao = (Operacao) sessao.getObjetoNaSessao(Operacao.class);
		}
		
		// An operacao parameter passed by the caller overrides both sources above.
		if (parametros != null && parametros.containsKey("operacao"))
			operacao = (Operacao)parametros.get("operacao");
		
		if (operacao == Operacao.INVALIDA)
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	
		return retornoVersionado(perfil, operacao, metadadosRegistroEsperado);
	}

	/**
	 * Only ENTRADA yields true for the last argument, so SAIDA and a null operation both pass
	 * false.
	 */
	public EnumTipoObrigatoriedadeRegistro retornoVersionado(Perfil perfil, Operacao operacao, MetadadosRegistro metadadosRegistroEsperado) {
		return ComposicaoEscrituracao.getObrigatoriedade( perfil.getDescricao(), metadadosRegistroEsperado.getId(), operacao == Operacao.ENTRADA );
	}
}
