/*
 * Opens a bookkeeping entity in the main window's editor behind a wait dialog and returns the
 * editor panel. abrirEscrituracao starts a DialogAguarde tagged ABRIR_ESCRITURACAO with this
 * controller and the entity, and casts its result to the panel; abrirEscrituracaoComProgresso
 * carries the same identifier in @Aguarde and does the work. When another entity is open, it asks
 * before replacing it. It then reloads the entity by id, checks its hash and the external tables,
 * and moves editable entities onto the current descriptor. Next it runs compatibility routines and
 * the descriptor field setup on the database named by getNomeBD, and finally refreshes the tree
 * and opens the editor. Database errors are handed to TratadorExcecao with no early return.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.abrir;

import javax.swing.JOptionPane;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumNaturezaLivro;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.descritor.ControleObterDescritor;
import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.compatibilidade.ExecutorRotinasCompatibilidade;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.InicializacaoTabelasExternas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Esta classe concentra os serviços de abertura de {@link Escrituracao}.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 1, versaoFinal = 9)
@VersaoServico(interfaceServico = IControleAbrirEscrituracao.class, versao = 1, singleton = true)
public class ControleAbrirEscrituracao implements IControleAbrirEscrituracao {
	public static final String ABRIR_ESCRITURACAO = "ABRIR_ESCRITURACAO";
	
	@Override
	public PainelEditorEscrituracao abrirEscrituracao(final Escrituracao escrituracao) throws ExcecaoLeituraTabelaExterna {
		try {
			final DialogAguarde dialogAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), ABRIR_ESCRITURACAO, this, new Object[]{escrituracao});
			// The value returned by iniciar is cast to the editor panel type; a null result passes
			// the cast unchanged.
			return (PainelEditorEscrituracao)dialogAguarde.iniciar();
		} catch (ExcecaoProcessoInterrompido e) {
			// An interrupted wait process becomes the system error exception built by
			// FabricaExcecao and is rethrown.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
	
	@Aguarde(tituloJanela = "Aguarde...",
			 tituloAcao = "Abrindo escrituração...",
			 identificador = ABRIR_ESCRITURACAO)
	public PainelEditorEscrituracao abrirEscrituracaoComProgresso(Escrituracao escrituracao) throws ExcecaoLeituraTabelaExterna {
		PainelEditorEscrituracao paineEditorEscrituracaoAberto = ControleFronteira.getSingleton().getEditorEscrituracaoAberto();
		// With no editor open this is null, and equals against null is false, so the given entity
		// is then treated as new; escrituracao itself must be non-null.
		Escrituracao escrituracaoAberta = paineEditorEscrituracaoAberto != null ? paineEditorEscrituracaoAberto.getEntidadeDeArquivoImportado() : null;
		// When the given entity equals the open one, every step below is skipped and the open
		// panel is returned at the end.
		if (!escrituracao.equals(escrituracaoAberta)) {
			if (escrituracaoAberta != null) {
				if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(
						MensagensSistema.MSG_ABRIR_ESCRITURACAO_OUTRA_ESCRITURACAO_ABERTA.getMensagem()) != JOptionPane.YES_OPTION) {
					// Declining returns null and leaves the open entity and its editors in place.
					return null;
				}
				ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracaoAberta);
				// Besides the editor itself, the pendências editor of the old entity is closed as
				// well.
				ControleFronteira.getSingleton().fecharEditorDePendencias(escrituracaoAberta);
			}
			// Recarrega a escrituração a partir do banco
			final List<ParametroFiltro> filtro = new ArrayList<ParametroFiltro>();
			filtro.add(new ParametroFiltro("id", escrituracao.getId(), EnumComparadores.IGUAL));
			try {
				// Only the id filter is applied and the first match replaces the parameter; when
				// nothing matches or the query fails, the object passed in is used as it is.
				List<Escrituracao> lst = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().selecionarObjetosComFiltro(filtro);
				if (!lst.isEmpty()) {
					escrituracao = lst.get(0);
				}
			} catch (ExcecaoBanco e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
			// The hash is checked on the reloaded object, and a failure returns null after the old
			// editors have already been closed.
			if (!escrituracao.isHashOk()) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ABRIR_ESCRITURACAO_CORROMPIDA.getMensagem());
				return null;
			}
			boolean tabelasOk = InicializacaoTabelasExternas.getSingleton().verificarIntegridadeTabelas();
			if(!tabelasOk) {
				// Unlike the database errors, a failed table integrity check stops the opening by
				// throwing.
				throw new ExcecaoLeituraTabelaExterna(MensagensSistema.MSG_ERRO_INTEGRIDADE_TABELAS, new String[0]);
			}

			EnumXmlDescritorEscrituracao desc = escrituracao.getEnumXmlDescritorEscrituracao();
			DescritorEscrituracao descritor = escrituracao.getDescritor();

			// Passa a usar o descritor vigente quando não há descritor ou a escrituração
			// ainda está em edição ou parcialmente validada
			if(descritor == null || escrituracao.getEstado().equals(EnumEstadoEscrituracao.EM_EDICAO) 
						|| escrituracao.getEstado().equals(EnumEstadoEscrituracao.PARCIALMENTE_VALIDADA)){
				// Example: for an EM_EDICAO entity with an older stored descriptor, the current
				// descriptor is taken and its id and version are written onto the entity. The
				// descriptor is then read back from the entity, so later steps use what the entity
				// now points to.
				descritor = desc.getDescritorVigente();
				escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(Integer.valueOf(descritor.getId())));
				escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(Integer.valueOf(descritor.getVersao()));
				descritor = escrituracao.getDescritor();
				try {
					// The switch is saved; if the update fails, the failure is handled and the
					// method goes on with the in-memory values.
					PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
				} catch (ExcecaoBanco e) {
					TratadorExcecao.getSingleton().tratarExcecao(e);
				}
			}

			ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVepResultSetDesconectado(escrituracao);
			String nomeBd = escrituracao.getNomeBD();
			String identMf = escrituracao.getIdentMf();
			// A null nature becomes empty so that matches is never called on null; matches
			// requires the whole string to equal one of the two descriptions, which are read as a
			// regular expression.
			String nat = escrituracao.getNaturezaLivro() != null ? escrituracao.getNaturezaLivro() : "";
			boolean isLivroRAS = nat.matches(EnumNaturezaLivro.RAS.getDescricao() + "|" +EnumNaturezaLivro.RAS_MF.getDescricao());
			// Only the exact value "S" counts as MF; null or any other value gives false.
			boolean isMF = identMf != null && identMf.equals("S");

			try {
				// Compatibility routines run on the entity's database before the descriptor's
				// extra fields are created from that same database.
				ExecutorRotinasCompatibilidade.executarRotinasEscrituracao(nomeBd);
				ControleObterDescritor.getSingleton().criarCamposAdicionaisNoDescritor(nomeBd, configuracoes,
						descritor, isMF, isLivroRAS);
			} catch (ExcecaoAcessoPersistencia excecaoAcesso) {
				TratadorExcecao.getSingleton().tratarExcecao(excecaoAcesso);
			} catch (ExcecaoBanco e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}

			// The tree receives the possibly reloaded instance, which need not be the object the
			// caller passed.
			ControleFronteira.getSingleton().getArvoreEscrituracoesModel().atualizarEntidadeDeArquivoImportado(escrituracao);
			return (PainelEditorEscrituracao)ControleFronteira.getSingleton().abrirEditorDeArquivoImportado(escrituracao);
		}
		// Reached only when the given entity equals the one already open.
		return paineEditorEscrituracaoAberto;
	}
}
