/*
 * Saves edits of a taxpayer to the master database. The action clones the taxpayer held by the
 * edit controller and fills the clone from the fields of the displayed record. It refuses the
 * change when another stored taxpayer already matches it. Otherwise it updates the clone inside a
 * transaction that also wraps the inherited save of the record, and commits only if the record no
 * longer reports itself altered after that save.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.contribuinte.action;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.edicao.contribuinte.controle.IControleEditarContribuinte;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.contribuinte.ControleContribuinte;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.awt.event.ActionEvent;

public class ActionAtualizarContribuinteNoMaster extends ActionBotaoSalvar {

	@Override
	public void actionPerformed( ActionEvent e ) {

		// Taken before the try block so the catch handler can still reach its session to roll
		// back.
		IDAOGenerico< Contribuinte > daoContribuinte = PersistenciaFiscalPVA.getSingleton( )
		    .getFabricaDaoMaster( ).getDaoContribuinte( );

		try {

			IControleEditarContribuinte controle = ( IControleEditarContribuinte ) FabricaControle
			    .getSingleton( ).getServico( IControleEditarContribuinte.class );

			Contribuinte contribuinteEmEdicao = controle
			    .getContribuinteEmEdicao( );

			Registro registroAlterado = painelExibirRegistro
			    .getRegistroExibido( );

			Contribuinte contribuinteComAlteracoes = this
			    .getContribuinteComOsDadosDoRegistroAlterado(
			        registroAlterado, contribuinteEmEdicao );

			Contribuinte contribuinteBanco = ControleContribuinte
			    .getSingleton( ).getContribuinteExistente(
			        contribuinteComAlteracoes );

			// A match with a different id means the edited data would duplicate another taxpayer;
			// the error is shown before any transaction is opened, so returning here needs no
			// rollback.
			if (contribuinteBanco != null
			    && contribuinteBanco.getId( ) != contribuinteEmEdicao
			        .getId( )) {

				ExibirMensagem
				    .obterUnicaInstancia( )
				    .exibirMensagemErro(
				        "Os dados n\u00e3o poder\u00e1o ser alterados pois este contribuinte j\u00e1 existe." );

				return;
			}

			daoContribuinte.getSessao( ).abrirTransacao( );

			daoContribuinte.atualizar( contribuinteComAlteracoes );

			// The inherited save runs while the master transaction is still open, so whether the
			// master update is kept depends on the record state checked just below.
			super.actionPerformed( e );

			if (registroAlterado.isAlterado( )) {
				daoContribuinte.getSessao( ).rollBackTransacao( );
			} else {
				daoContribuinte.getSessao( ).commitTransacao( );
			}

		} catch (ExcecaoBanco e1) {

			// Nested so that a failing rollback is only printed and the original error still
			// reaches the handler.
			try {
				if (daoContribuinte.getSessao( ).temTransacaoAberta( )) {
					daoContribuinte.getSessao( ).rollBackTransacao( );
				}
			} catch (ExcecaoBanco e2) {
				e2.printStackTrace( );
			}

			tratadorExcecao.tratarExcecao( e1 );
		}
	}

	/**
	 * Builds a clone of the given taxpayer and overwrites its name, document number, UF, IE,
	 * COD_MUN, IND_ATIV and SUFRAMA with the values of the matching record fields.
	 */
	protected Contribuinte getContribuinteComOsDadosDoRegistroAlterado(
	    Registro registroAlterado, Contribuinte contribuinte ) {

		try {

			Contribuinte contribuinteAlterado = contribuinte.clone( );

			Campo campoNome = registroAlterado.getCampo( "NOME" );
			contribuinteAlterado.setNome( campoNome.getValor( ) );

			Campo campoCNPJ = registroAlterado.getCampo( "CNPJ" );

			// CNPJ wins when filled; only a CNPJ judged empty by Campo.verificaVazio falls back to
			// the CPF field, so both kinds of number end up in the same cpfCnpj property.
			if ( !( Campo.verificaVazio( campoCNPJ.getValor( ) ) ) ) {

				contribuinteAlterado.setCpfCnpj( campoCNPJ.getValor( ) );

			} else {

				Campo campoCPF = registroAlterado.getCampo( "CPF" );
				contribuinteAlterado.setCpfCnpj( campoCPF.getValor( ) );
			}

			Campo campoUf = registroAlterado.getCampo( "UF" );
			contribuinteAlterado.setUf( campoUf.getValor( ) );

			Campo campoIE = registroAlterado.getCampo( "IE" );
			contribuinteAlterado.setIe( campoIE.getValor( ) );

			Campo campoCodMun = registroAlterado.getCampo( "COD_MUN" );
			contribuinteAlterado.setCodMun( campoCodMun.getValor( ) );

			Campo campoIndAtiv = registroAlterado.getCampo( "IND_ATIV" );
			// Integer.valueOf turns "1" into 1; non-numeric text throws NumberFormatException,
			// which the catch below reports as an internal system error.
			contribuinteAlterado.setIndAtiv( Integer.valueOf( campoIndAtiv
			    .getValor( ) ) );

			Campo campoSuframa = registroAlterado.getCampo( "SUFRAMA" );
			contribuinteAlterado.setSuframa( campoSuframa.getValor( ) );

			return contribuinteAlterado;

		} catch (NumberFormatException e) {
			throw FabricaExcecao.getExcecaoErroInternoSistema( e );
		}
	}
}
