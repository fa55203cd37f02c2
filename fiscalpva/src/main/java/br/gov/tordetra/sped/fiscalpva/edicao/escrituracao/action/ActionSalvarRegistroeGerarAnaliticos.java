package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.geradorregistro.constantes.EnumQueries;
import br.gov.tordetra.geradorregistro.constantes.EnumRegistroItem;
import br.gov.tordetra.geradorregistro.constantes.EnumRegistroPai;
import br.gov.tordetra.geradorregistro.excecao.ExcecaoGeradorRegistro;
import br.gov.tordetra.geradorregistro.fachada.GeradorRegistroFachada;
import br.gov.tordetra.geradorregistro.mapeamento.Util;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Saves the displayed item record first, then offers to generate the single analytic record for
 * that item's parent document.
 */
public class ActionSalvarRegistroeGerarAnaliticos extends ActionBotaoSalvar {

	/**
	 * With no record displayed, only the save runs.
	 */
	public void actionPerformed( final ActionEvent e ) {
		// Aciona o mecanismo aplicado no ActionBotaoSalvar de super classe.
		super.actionPerformed( e );

		// Atributo para armazenar a resposta da mensagem exibida ao usuario.
		int opcaoSelecionada = 0;

		// Atributo se ja existe o registro analitico associado ao registro item.
		boolean existeRegistroAnaliticoCorrespondenteAoRegistroItem = false;

		// Obtem referencia ao registro item selecionado.
		Registro registroSelecionado = ( ( Registro ) painelExibirRegistro.getRegistroExibido() );

		// Aciona a geracao do registro analitico correspondente somente
		// se houver registro item exibido.
		if ( registroSelecionado != null ) {
			EnumRegistroItem registroItem = EnumRegistroItem.obtemRegistroItemCorrespondente( registroSelecionado.getMetadadosRegistro().getId() );
			EnumRegistroPai registro = Util.getRegistroDocumento( registroItem );

			// The parent is rebuilt as a stub from the document record's metadata. The -1 id is
			// replaced at once by the item's parent id, so the generator gets only metadata and
			// id.
			Registro registroPaiSelecionado = new Registro( -1L, descritor.getMetadadosRegistro( registro.getDescricao() ), true );
			registroPaiSelecionado.setId( registroSelecionado.getIdPai() );
			try {
				existeRegistroAnaliticoCorrespondenteAoRegistroItem = verificarRegistroAnaliticoCorrespondenteAoRegistroItem( registroItem, registroSelecionado.getIdPai() );
				if( existeRegistroAnaliticoCorrespondenteAoRegistroItem ) {
					// The confirmation is asked only when an analytic record already exists.
					opcaoSelecionada = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao( MensagensSistema.MSG_AVISO_GERACAO_AUT_UNICO_REG_ANALITICO.getMensagem() );
				}
				// opcaoSelecionada starts at 0, so generation runs without asking when none
				// exists. Otherwise it runs only when the confirmation returns 0.
				if( opcaoSelecionada == 0 ) {
					try {
						// Aciona geracao automatica do registro correspondente.
						GeradorRegistroFachada.geraUnicoRegistroAnalitico( registroPaiSelecionado, fabricaObjetos );
						// Verifica se existe registro aberto no painel.
						PainelEditarDadosComCabecalho painel = ( ( IControleEditarEscrituracao ) FabricaControle.getSingleton().getServico( IControleEditarEscrituracao.class ) ).getPainelRegistroAberto();
						// The open panel is refreshed so the generated analytic record shows. No
						// panel may be open, so this step is skipped on null.
						if( painel != null ) {
							painel.getPnlRegistro().getModelRegistro().refresh();
						}
						ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso( MensagensSistema.MSG_GERAR_REG_ANALITICO_SUCESSO.getMensagem() );
					}
					catch ( ExcecaoGeradorRegistro eGeradorRegistro ) {
						eGeradorRegistro.printStackTrace();
						// Generator errors reach the user as a warning carrying the generator's
						// own message.
						ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso( eGeradorRegistro.getMessage() );
					}
					catch ( ExcecaoAcessoPersistencia eAcessoPersistencia ) {
						eAcessoPersistencia.printStackTrace();
						tratadorExcecao.tratarExcecao( eAcessoPersistencia );
					}
				}
			}
			catch ( ExcecaoAcessoPersistencia eAcessoPersistencia ) {
				eAcessoPersistencia.printStackTrace();
				tratadorExcecao.tratarExcecao( eAcessoPersistencia );
			}
		}
	}

	/**
	 * Verifica se ja existe um registro analitico gerado correspondente ao registro item selecionado.
	 * 
	 * @param registroItem
	 *          - Registro item selecionado.
	 * @param idPai
	 *          - ID do registro pai.
	 * @return - {@link Boolean#TRUE} caso exista um registro analitico correspondente, {@link Boolean#FALSE} cc.
	 * @throws ExcecaoAcessoPersistencia
	 */
	private boolean verificarRegistroAnaliticoCorrespondenteAoRegistroItem( EnumRegistroItem registroItem, long idPai ) throws ExcecaoAcessoPersistencia {
		IIteradorRegistro registrosAnaliticosExistentes = null; 

		Registro registroAnaliticoExistente = null;

		// Atributo se ja existe o registro analitico associado ao registro item.
		boolean existeRegistroAnaliticoCorrespondenteAoRegistroItem = false;

		// Looks for analytic records of the item's analytic type under the given parent, by name
		// and parent id.
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		// Busca o registro analitico correspondente ao registro item sob o registro pai informado.
		String registroAnalitico = Util.getRegistroAnalitico( registroItem ).getDescricao();

		List< ParametroCampoValor > parametros = new ArrayList< ParametroCampoValor >();
		parametros.add( new ParametroCampoValor( "REGANALITICO", registroAnalitico ) );
		// The parent id goes to the query as a decimal string, e.g. 42 becomes "42".
		parametros.add( new ParametroCampoValor( "IDPAI", new Long( idPai ).toString() ) );
		String idPesquisa = EnumQueries.SELECIONAR_UNICO_REGISTRO_ANALITICO_EXISTENTE_NO_REGISTRO_ITEM_IDPAI.toString();
		registrosAnaliticosExistentes = registroDAO.executarPesquisa( descritor.getMetadadosRegistro( registroAnalitico ), idPesquisa, parametros );

		Iterator iterator = registrosAnaliticosExistentes.iterator();
		// Only whether a first row exists matters; the rest of the result is never read.
		if ( iterator.hasNext() ) {
			registroAnaliticoExistente = ( Registro ) iterator.next();
			existeRegistroAnaliticoCorrespondenteAoRegistroItem = true;
		}

		return existeRegistroAnaliticoCorrespondenteAoRegistroItem;
	}

}
