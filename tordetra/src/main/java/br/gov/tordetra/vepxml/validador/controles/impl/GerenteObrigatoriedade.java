/*
 * Decides whether a record or field is required during validation by combining the descriptor's
 * declared obligation with a stack of ModificadorObrigatoriedade entries.
 * atualizarObrigatoriedadeRegistro must be called for each record read: it pops modifiers whose
 * origin is not an ancestor of that record, then pushes the new one. Only the top modifier is ever
 * consulted. idMsgModificadorObrigatoriedade carries the message id of the modifier behind the
 * latest answer, so the caller can report it.
 */
package br.gov.tordetra.vepxml.validador.controles.impl;

import java.util.Arrays;
import java.util.Map;
import java.util.Stack;

import com.google.inject.Inject;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObrigatoriedade;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

/**
 * Obrigatoriedade atual de registros e campos. Mantém uma pilha de modificadores: o do topo, enquanto
 * seu registro de origem for ascendente do registro lido, muda a obrigatoriedade dos descendentes e dos
 * campos da origem; fora disso vale o descritor (ou a classe de obrigatoriedade que ele indica).
 */
public class GerenteObrigatoriedade implements IGerenteObrigatoriedade {

	@Inject
	protected SessaoVep sessao;

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	@Inject
	protected DescritorEscrituracao descritor;

	/**
	 * When pruning, only the top entry's origin is tested against the record read. Entries below
	 * it are kept without being checked.
	 */
	protected Stack<ModificadorObrigatoriedade> pilha = new Stack<ModificadorObrigatoriedade>();

	/**
	 * Holds the modifier's message when a modifier decided the answer. A record query clears it
	 * first. A field query on a record other than the origin leaves it as it was.
	 */
	private String idMsgModificadorObrigatoriedade;

	public GerenteObrigatoriedade() {
	}

	@Override
	public String getIdMsgModificadorObrigatoriedade() {
		return idMsgModificadorObrigatoriedade;
	}

	protected void setIdMsgModificadorObrigatoriedade(String idMsg) {
		this.idMsgModificadorObrigatoriedade = idMsg;
	}

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedadeRegistro(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {
		// Cleared first, so an answer taken from the descriptor carries no modifier message.
		idMsgModificadorObrigatoriedade = null;
		if (!pilha.isEmpty()) {
			ModificadorObrigatoriedade modificador = pilha.peek();
			// A modifier never changes its own origin record, only others. For example, with
			// origin "C100" and expected "C170", the modifier is asked about "C170". A null answer
			// falls through to the descriptor.
			if (!modificador.pegaIdRegOrigem().equals(metadadosRegistroEsperado.getId())) {
				EnumTipoObrigatoriedadeRegistro nova = modificador.pegaObrigatoriedadeModificadaRegistroFilho(metadadosRegistroEsperado.getId());
				if (nova != null) {
					idMsgModificadorObrigatoriedade = modificador.pegaMensagemErro();
					return nova;
				}
			}
		}
		return getObrigatoriedadeDefinidaNoDescritor(registroLido, metadadosRegistroEsperado, parametros);
	}

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedadeRegistro(MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		// Passes a null record, so an obligation class consulted here receives null as
		// registroLido.
		return getObrigatoriedadeRegistro(null, metadadosRegistroEsperado, parametros);
	}

	/** A obrigatoriedade do descritor; "facultativo com classe" pergunta à classe de obrigatoriedade declarada. */
	protected EnumTipoObrigatoriedadeRegistro getObrigatoriedadeDefinidaNoDescritor(Registro registroLido,
			MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		EnumTipoObrigatoriedadeRegistro obrigatoriedade = metadadosRegistroEsperado.getTipoObrigatoriedade();
		// Only FACULTATIVO_COM_CLASSE consults a class, and only when fabricaObjetos was injected.
		// If the metadata is missing or the instance is not an IObrigatoriedade,
		// FACULTATIVO_COM_CLASSE itself is returned.
		if (obrigatoriedade == EnumTipoObrigatoriedadeRegistro.FACULTATIVO_COM_CLASSE && fabricaObjetos != null) {
			MetadadosObrigatoriedade metadados = metadadosRegistroEsperado.getMetadadoObrigatoriedade();
			Object instancia = metadados == null ? null : fabricaObjetos.getInstancia(metadados);
			if (instancia instanceof IObrigatoriedade) {
				obrigatoriedade = ((IObrigatoriedade) instancia).getObrigatoriedade(registroLido, metadadosRegistroEsperado, parametros);
			}
		}
		return obrigatoriedade;
	}

	@Override
	public EnumTipoObrigatoriedadeCampo getObrigatoriedadeCampo(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo) {
		EnumTipoObrigatoriedadeCampo original = metadadosCampo.getObrigatoriedade();
		if (pilha.isEmpty()) {
			return original;
		}
		ModificadorObrigatoriedade modificador = pilha.peek();
		if (!modificador.pegaIdRegOrigem().equals(metadadosRegistro.getId())) {
			// Um filho tornado facultativo tem facultativos os campos fora da chave (salvo "manter").
			String[] chave = metadadosRegistro.getChave();
			// For example, with key {"REG","COD"} and the child made FACULTATIVO, field "VALOR"
			// becomes FACULTATIVO and "COD" keeps its original obligation. A null or empty key
			// changes nothing.
			if (modificador.pegaObrigatoriedadeModificadaRegistroFilho(metadadosRegistro.getId()) == EnumTipoObrigatoriedadeRegistro.FACULTATIVO
					&& !modificador.isManterObrigatriedade() && chave != null && chave.length > 0
					&& !Arrays.asList(chave).contains(metadadosCampo.getId())) {
				return EnumTipoObrigatoriedadeCampo.FACULTATIVO;
			}
			return original;
		}
		// On the origin record itself, the modifier may override individual fields by id. A null
		// answer clears the message.
		EnumTipoObrigatoriedadeCampo nova = modificador.pegaObrigatoriedadeModificadaCampo(metadadosCampo.getId());
		if (nova == null) {
			idMsgModificadorObrigatoriedade = null;
			return original;
		}
		idMsgModificadorObrigatoriedade = modificador.pegaMensagemErro();
		return nova;
	}

	@Override
	public void atualizarObrigatoriedadeRegistro(ModificadorObrigatoriedade modificador, Registro registro) {
		MetadadosRegistro lido = registro.getMetadadosRegistro();
		// Descarta os modificadores cuja origem não é ascendente do registro lido.
		while (!pilha.isEmpty()) {
			MetadadosRegistro origem = descritor == null ? null : descritor.getMetadadosRegistro(pilha.peek().pegaIdRegOrigem());
			if (origem != null && lido != null && origem.isAscendente(lido)) {
				break;
			}
			pilha.pop();
		}
		if (modificador != null) {
			// Pushed after pruning, so the new modifier is on top. A null modifier only prunes.
			pilha.push(modificador);
		}
	}

	/**
	 * Returns the live stack, not a copy, so changes made through it affect later answers.
	 */
	protected Stack<ModificadorObrigatoriedade> getPilha() {
		return pilha;
	}
}
