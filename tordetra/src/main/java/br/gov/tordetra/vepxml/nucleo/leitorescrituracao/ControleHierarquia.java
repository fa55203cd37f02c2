package br.gov.tordetra.vepxml.nucleo.leitorescrituracao;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/**
 * Pilha pai/filho dos registros esperados, segundo o descritor. O primeiro nível são os registros
 * de primeiro nível dos blocos a percorrer, na ordem do descritor; empilhaParaProximaRecursao desce
 * para os filhos do registro esperado atual e desempilhaParaRecursaoAnterior volta ao nível do pai.
 *
 * Na leitura do arquivo, identificarRegistro dá a cada registro lido o id (a ordem entre os
 * registros do mesmo tipo, como nas tabelas do banco) e o id do pai (o último registro lido do tipo
 * pai; 0 para os de primeiro nível).
 */
public class ControleHierarquia implements IControleHierarquia {

	private final DescritorEscrituracao descritor;

	/** Um nível da pilha: os registros irmãos e a posição do atual (-1: antes do primeiro). */
	private static final class Nivel {
		final List<MetadadosRegistro> registros;
		int indice = -1;

		Nivel(List<MetadadosRegistro> registros) {
			this.registros = registros;
		}

		MetadadosRegistro atual() {
			// Null both before the first sibling and once past the last, which marks the level as
			// exhausted.
			return indice >= 0 && indice < registros.size() ? registros.get(indice) : null;
		}
	}

	/**
	 * The head of the deque is the current level; the bottom is the root.
	 */
	private final Deque<Nivel> pilha = new ArrayDeque<>();

	/** Último id dado a cada tipo de registro. */
	private final Map<String, Long> ultimoId = new HashMap<>();
	/** Desfaz a última identificação quando o mesmo registro é identificado de novo. */
	private long chaveUltimaIdentificacao = -1;
	private String tipoUltimaIdentificacao;
	private Long idAnteriorUltimaIdentificacao;

	public ControleHierarquia(DescritorEscrituracao descritor) {
		this.descritor = descritor;
		setBlocosPercorrer(null);
	}

	public DescritorEscrituracao getDescritor() {
		return descritor;
	}

	@Override
	public MetadadosRegistro getMetadadosAtualRegistroEsperado() {
		return pilha.isEmpty() ? null : pilha.peek().atual();
	}

	@Override
	public MetadadosRegistro getMetadadosDoProximoRegistroEsperado() {
		if (pilha.isEmpty()) {
			return null;
		}
		Nivel nivel = pilha.peek();
		// The index stops at size(), one past the last sibling, so repeated calls at the end keep
		// returning null.
		if (nivel.indice < nivel.registros.size()) {
			nivel.indice++;
		}
		return nivel.atual();
	}

	@Override
	public void empilhaParaProximaRecursao() {
		MetadadosRegistro atual = getMetadadosAtualRegistroEsperado();
		// Descending from a null current record pushes an empty level, where the next expected
		// record is always null.
		pilha.push(new Nivel(atual == null ? new ArrayList<>() : atual.getMetadadosRegistros()));
	}

	@Override
	public void desempilhaParaRecursaoAnterior() {
		// Popping an empty stack does nothing; after the root is popped, every query returns null.
		if (!pilha.isEmpty()) {
			pilha.pop();
		}
	}

	@Override
	public void setBlocosPercorrer(List<Integer> indicesBlocos) {
		pilha.clear();
		List<MetadadosRegistro> raiz = new ArrayList<>();
		List<MetadadosBloco> blocos = descritor.getListaMetadadosBloco();
		for (int i = 0; i < blocos.size(); i++) {
			// Indices are 0-based positions in the descriptor's block list; values outside that
			// range never match and are ignored.
			if (indicesBlocos == null || indicesBlocos.contains(i)) {
				raiz.addAll(blocos.get(i).getMetadadosRegistros());
			}
		}
		// Only when the descriptor has no blocks at all; an index list that selects no block
		// leaves an empty root.
		if (blocos.isEmpty()) {
			// Descritor sem blocos: o primeiro nível são os registros sem pai.
			for (MetadadosRegistro registro : descritor.getMetadadosRegistros().values()) {
				if (registro.getMetadadosRegistroPai() == null) {
					raiz.add(registro);
				}
			}
		}
		pilha.push(new Nivel(raiz));
	}

	/**
	 * Desfaz a última identificação: o registro lido por último será lido de novo (o leitor volta à
	 * abertura do bloco seguinte, que já leu adiante) e tem de receber o mesmo id.
	 */
	public void desfazerUltimaIdentificacao() {
		// Only the latest identification can be undone; a second call does nothing until
		// identificarRegistro runs again.
		if (tipoUltimaIdentificacao != null) {
			if (idAnteriorUltimaIdentificacao == null) {
				ultimoId.remove(tipoUltimaIdentificacao);
			} else {
				ultimoId.put(tipoUltimaIdentificacao, idAnteriorUltimaIdentificacao);
			}
			tipoUltimaIdentificacao = null;
			chaveUltimaIdentificacao = -1;
		}
	}

	/**
	 * Dá ao registro o id seguinte do seu tipo e o id do pai (o último registro lido do tipo pai, 0
	 * se não houver ou se for de primeiro nível). chave identifica a linha: identificar de novo a
	 * mesma linha (o leitor converteu a linha duas vezes) refaz a identificação anterior.
	 */
	public void identificarRegistro(Registro registro, long chave) {
		MetadadosRegistro metadados = registro.getMetadadosRegistro();
		// Non-records and records without metadata get no id and leave the undo state untouched.
		if (!registro.isRegistro() || metadados == null) {
			return;
		}
		// Same line again: the type's previous id is restored first, so the repeat gets the same
		// id (4 stored, first call gives 5, the repeat gives 5 again, not 6).
		if (chave == chaveUltimaIdentificacao && tipoUltimaIdentificacao != null) {
			if (idAnteriorUltimaIdentificacao == null) {
				ultimoId.remove(tipoUltimaIdentificacao);
			} else {
				ultimoId.put(tipoUltimaIdentificacao, idAnteriorUltimaIdentificacao);
			}
		}
		String tipo = metadados.getId();
		// Saved before the update so that one undo can restore it; null means the type had no id
		// yet.
		idAnteriorUltimaIdentificacao = ultimoId.get(tipo);
		tipoUltimaIdentificacao = tipo;
		chaveUltimaIdentificacao = chave;
		// Ids start at 1 for each type: the third record of a type gets 3.
		long id = (idAnteriorUltimaIdentificacao == null ? 0 : idAnteriorUltimaIdentificacao) + 1;
		ultimoId.put(tipo, id);
		registro.setId(id);
		MetadadosRegistro pai = metadados.getMetadadosRegistroPai();
		Long idPai = pai == null ? null : ultimoId.get(pai.getId());
		registro.setIdPai(idPai == null ? 0L : idPai);
	}
}
