/*
 * Extends the base delete action so that deleting a signer record also removes the matching
 * Assinante from persistence.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.dominio.entidade.Assinante;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoExcluir;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.InterfaceDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the displayed record and, once it is deleted, removes the matching Assinante, found by
 * identifier and qualification code.
 */
public class ActionExcluirAssinante extends ActionBotaoExcluir {

    public void actionPerformed(ActionEvent e) {
	try {
	    // The DAO and the displayed record are read before the base delete runs, so the identifier
	    // and qualification values of the deleted record are still at hand afterwards.
	    InterfaceDAO<Assinante> daoAssinante = persistencia.getDao(Assinante.class);
	    Registro registroExcluir = painelExibirRegistro.getRegistroExibido();

	    super.actionPerformed(e);

	    // With no displayed record, or when the base delete did not remove it (cancelled or
	    // failed), the signer stays.
	    if (registroExcluir == null || !registroExcluido) {
		return;
	    }

	    String cpfOriginal = registroExcluir.getCampo("IDENT_CPF_CNPJ").getValor();
	    String codQualificacaoOriginal = registroExcluir.getCampo("IDENT_QUALIF").getValor();

	    // Both filters compare with IGUAL on the Assinante fields ni and codigoqualificacao, which
	    // are fed from IDENT_CPF_CNPJ and IDENT_QUALIF.
	    FiltroCampoValorComparador filtroCpf = new FiltroCampoValorComparador("ni", cpfOriginal, EnumComparadores.IGUAL);
	    FiltroCampoValorComparador filtroCodQualificacao = new FiltroCampoValorComparador("codigoqualificacao", codQualificacaoOriginal,
		    EnumComparadores.IGUAL);
	    List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
	    filtros.add(filtroCpf);
	    filtros.add(filtroCodQualificacao);

	    List<Assinante> assinantes = daoAssinante.selecionar(filtros);

	    Assinante assinante = null;

	    // Only the first match is removed: an empty result removes nothing, and any further
	    // matches stay.
	    if (assinantes.size() > 0) {
		assinante = assinantes.get(0);
	    }

	    if (assinante != null) {
		daoAssinante.remover(assinante);
	    }

	} catch (ExcecaoAcessoPersistencia e1) {
	    TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
	}
    }
}
