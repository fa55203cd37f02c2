/*
 * Keeps an X340's child records in step with its IND_CONTROLE field. When an X340 is included, it
 * creates an X350 plus either X352 alone (IND_CONTROLE 6) or X351 and X353 to X356. The
 * field-change callback that receives the screen component stores the earlier IND_CONTROLE in a
 * static field. On the next save, notificarPreAlteracao compares that value with the one being
 * saved and, if they differ, swaps one child set for the other. Every child is written by
 * incluirOuAtualizarRegistro with blank or zero fields, and persistence errors go to the injected
 * handler instead of being thrown.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistroX340 implements IObservadorRegistro {

	/**
	 * Instancia do acesso a persistencia do sistema.
	 */
	@Inject
	protected IPersistencia persistencia;

	/**
	 * Instancia do acesso ao DecritorEscrituracao.
	 */
	@Inject
	protected DescritorEscrituracao descritor;

	/**
	 * Receives the persistence exceptions caught in notificarPreAlteracao and
	 * incluirOuAtualizarRegistro, so a failed write or delete is reported there and not thrown to
	 * the caller.
	 */
	@Inject
	protected ITratadorExcecao tratadorExcecao;

	/**
	 * Static, so the remembered value is shared by every instance; it is cleared once a save has
	 * been processed, so it does not carry over to later saves.
	 */
	private static String indControleAnterior;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAtivo() {
		// Always false, and setAtivo ignores its argument, so this value never changes.
		return false;
	}

	/**
	 * (non-Javadoc).
	 *
	 * @see
	 * br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro#
	 * notificarAlteracaoCampoRegistro(java.lang.String, java.lang.String,
	 * java.lang.String, br.gov.tordetra.vepxml.nucleo.entidade.Registro)
	 */
	@Override
	public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo,
			Registro registro) {

	}

	/**
	 * (non-Javadoc).
	 *
	 * @see br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro#
	 * notificarAlteracaoCampoRegistro(serpro.ppgd.gui.xbeans.JEditCampo,
	 * java.lang.String, java.lang.String, java.lang.String,
	 * br.gov.tordetra.vepxml.nucleo.entidade.Registro)
	 */
	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo,
			String antigoValorCampo, Registro registro) {
		// Only IND_CONTROLE edits are tracked, and each new edit of it overwrites what was
		// remembered before.
		if ("IND_CONTROLE".equals(nomeCampo)) {
			// Stores the pre-edit value when the new one is non-null and differs; otherwise it
			// stores the new value. Example: old 1, new 6 stores 1, so the next save sees a
			// change. Old 6, new 6 stores 6, and a null new value stores null, so neither leads to
			// a change on save.
			indControleAnterior = novoValorCampo != null && !novoValorCampo.equals(antigoValorCampo) ? antigoValorCampo
					: novoValorCampo;
		}
	}

	/**
	 * (non-Javadoc).
	 *
	 * @see br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro#
	 * notificarPreAlteracao(br.gov.tordetra.vepxml.nucleo.entidade.Registro)
	 */
	@Override
	public void notificarPreAlteracao(Registro registroAlterado) {
		try {
			// The value being saved, compared below with the value remembered during editing.
			String indControle = registroAlterado.getCampo("IND_CONTROLE").getValor();
			// The children are restructured only when a non-empty earlier value was remembered and
			// differs from the saved one. If IND_CONTROLE was never edited, nothing was remembered
			// and the children stay as they are.
			if (indControleAnterior != null && !indControleAnterior.isEmpty()
					&& !indControleAnterior.equals(indControle)) {
				// Only this X340's children are removed: the rows whose parent id is this record's.
				final List<FiltroCampoValorComparador> filhos = new ArrayList<FiltroCampoValorComparador>();
				filhos.add(new FiltroCampoValorComparador("ID_PAI", registroAlterado.getId().toString(), EnumComparadores.IGUAL));
				// IND_CONTROLE 6 keeps X352 as the only child of this group; any other value,
				// including empty or null, keeps X351 and X353 to X356 instead.
				if ("6".equals(indControle)) {
					// Created, or reset to blank and zero fields if it already exists, before the
					// other set is deleted.
					incluirOuAtualizarRegistro(registroAlterado.getId(), "X352");
					persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("X351"), filhos);
					persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("X353"), filhos);
					persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("X354"), filhos);
					persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("X355"), filhos);
					persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("X356"), filhos);
				} else {
					// Each of these is created or, when already present, reset, so any values held
					// in an existing child are lost.
					incluirOuAtualizarRegistro(registroAlterado.getId(), "X351");
					incluirOuAtualizarRegistro(registroAlterado.getId(), "X353");
					incluirOuAtualizarRegistro(registroAlterado.getId(), "X354");
					incluirOuAtualizarRegistro(registroAlterado.getId(), "X355");
					incluirOuAtualizarRegistro(registroAlterado.getId(), "X356");
					persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("X352"), filhos);
				}

			}
		} catch (ExcecaoAcessoPersistencia e) {
			// The error is reported and not rethrown; steps after the failing call are skipped,
			// but the finally block still runs.
			tratadorExcecao.tratarExcecao(e);
		} finally {
			// Reached on failure as well as on success.
			indControleAnterior = null;
		}
	}

	/**
	 * (non-Javadoc).
	 *
	 * @see
	 * br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro#
	 * notificarAlteracaoRegistro(br.gov.tordetra.vepxml.nucleo.entidade.Registro)
	 */
	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado) {
	}

	/**
	 * (non-Javadoc).
	 *
	 * @see
	 * br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro#
	 * notificarExclusaoRegistro(br.gov.tordetra.vepxml.nucleo.entidade.Registro)
	 */
	@Override
	public void notificarExclusaoRegistro(Registro registroExcluido) {
	}

	/**
	 * (non-Javadoc).
	 *
	 * @see
	 * br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro#
	 * notificarFechamentoDoRegistro(br.gov.tordetra.vepxml.nucleo.entidade.Registro)
	 */
	@Override
	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {
	}

	/**
	 * (non-Javadoc).
	 *
	 * @see
	 * br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro#
	 * notificarPreInclusaoRegistro(br.gov.tordetra.vepxml.nucleo.entidade.Registro)
	 */
	@Override
	public void notificarPreInclusaoRegistro(Registro registroNovo) {
	}

	/**
	 * (non-Javadoc).
	 *
	 * @see
	 * br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro#
	 * notificarInclusaoRegistro(br.gov.tordetra.vepxml.nucleo.entidade.Registro)
	 */
	@Override
	public void notificarInclusaoRegistro(Registro registroNovo) {
		// X350 is written for every new X340 whatever IND_CONTROLE holds.
		incluirOuAtualizarRegistro(registroNovo.getId(), "X350");
		String indControleCampo = registroNovo.getCampo("IND_CONTROLE").getValor();
		// Same split as on save, but nothing needs removing because the X340 is new.
		if ("6".equals(indControleCampo)) {
			incluirOuAtualizarRegistro(registroNovo.getId(), "X352");
		} else {
			incluirOuAtualizarRegistro(registroNovo.getId(), "X351");
			incluirOuAtualizarRegistro(registroNovo.getId(), "X353");
			incluirOuAtualizarRegistro(registroNovo.getId(), "X354");
			incluirOuAtualizarRegistro(registroNovo.getId(), "X355");
			incluirOuAtualizarRegistro(registroNovo.getId(), "X356");
		}
	}

	/**
	 * Inclui o registro do tipo informado, filho do X340, ou, se já existir, atualiza-o com os campos zerados.
	 */
	private void incluirOuAtualizarRegistro(final Long idX340, final String tipoReg) {
		try {
			final MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(tipoReg);
			final List<MetadadosCampo> metadadosCampos = metadadosRegistro.getMetadadosCampos();

			final List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();

			// An id of 0 adds no ID_PAI condition, so the lookup is not limited to one parent; any
			// other id limits it to this X340's child.
			if (idX340 != 0) {
				filtros.add(new FiltroCampoValorComparador("ID_PAI", idX340.toString(), EnumComparadores.IGUAL));
			}

			// A null result means no child of this type was found, and the code switches to
			// inclusion below.
			Registro registro = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, filtros);
			boolean incluir = false;
			if (registro == null) {
				// Built from the X340 id and the type's metadata, then flagged for insertion
				// instead of update.
				registro = new Registro(idX340.longValue(), metadadosRegistro);
				incluir = true;
			}

			for (final MetadadosCampo metadadosCampo : metadadosCampos) {

				// REG is left untouched; every other field is overwritten.
				if ("REG".equals(metadadosCampo.getId())) {
					continue;
				}

				if (metadadosCampo.getTipo().equals(EnumTipoCampo.NUMERICO)
						|| metadadosCampo.getTipo().equals(EnumTipoCampo.NUMERICO_COM_SINAL)) {
					// Numeric fields, signed or not, get "0" (BigDecimal.ZERO in plain form);
					// every other type gets an empty string.
					registro.getCampo(metadadosCampo.getId()).setValor(BigDecimal.ZERO.toPlainString());
				} else {
					registro.getCampo(metadadosCampo.getId()).setValor("");
				}
			}

			// The flag set at lookup decides between insert and update, so one call both creates
			// missing children and resets existing ones.
			if (incluir) {
				persistencia.getRegistroDAO().inserir(registro);
			} else {
				persistencia.getRegistroDAO().atualizar(registro);
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// Failures are reported and swallowed, so callers such as notificarInclusaoRegistro go
			// on to the next child type.
			tratadorExcecao.tratarExcecao(e);
		}
	}

	/**
	 * (non-Javadoc).
	 *
	 * @see
	 * br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro#
	 * notificarNavegacaoRegistro(br.gov.tordetra.vepxml.edicao.view.painel.
	 * PainelRegistro, br.gov.tordetra.vepxml.nucleo.entidade.Registro,
	 * br.gov.tordetra.vepxml.nucleo.entidade.Registro)
	 */
	@Override
	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
	}

	/**
	 * (non-Javadoc).
	 *
	 * @see
	 * br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro#
	 * notificarPreExclusaoRegistro(br.gov.tordetra.vepxml.nucleo.entidade.Registro)
	 */
	@Override
	public void notificarPreExclusaoRegistro(Registro registroExcluir) {
	}

	/**
	 * (non-Javadoc).
	 *
	 * @see
	 * br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro#
	 * setAtivo(boolean)
	 */
	@Override
	public void setAtivo(boolean ativo) {

	}

	/**
	 * (non-Javadoc).
	 *
	 * @see
	 * br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro#
	 * parametrizar(java.util.Map)
	 */
	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

}
