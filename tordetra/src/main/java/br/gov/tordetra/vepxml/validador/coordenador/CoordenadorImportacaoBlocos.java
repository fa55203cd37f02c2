package br.gov.tordetra.vepxml.validador.coordenador;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.inject.Inject;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.IControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.LeitorEscrituracaoDeArquivoHierarquicoDefault;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.ConfiguracoesCoordenador;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;

/** Importação de só alguns blocos do arquivo: os registros dos demais blocos ficam como estão no banco. */
public class CoordenadorImportacaoBlocos extends CoordenadorImportacaoDefault {

	/**
	 * Kept as passed in, not copied; read in order by executarValidacao, and the reading position
	 * in this list matters to it.
	 */
	protected final List<BlocoAImportar> blocosAImportar;

	/** Índices, no descritor, dos blocos a importar. */
	protected final List<Integer> indicesBlocosAImportar = new ArrayList<Integer>();

	/** Letra do bloco em importação. */
	protected char blocoSendoImportado;

	@Inject
	protected IControleHierarquia controleHierarquia;

	/** Registro já lido, depois do fim do bloco anterior, que ainda não foi tratado. */
	protected Registro registroPendente;

	public CoordenadorImportacaoBlocos(ConfiguracoesCoordenador configuracoes, List<BlocoAImportar> blocosAImportar) {
		super(configuracoes);
		// A null list becomes an empty one, so the loops below and in executarValidacao simply run
		// zero times.
		this.blocosAImportar = blocosAImportar == null ? new ArrayList<BlocoAImportar>() : blocosAImportar;
		for (BlocoAImportar bloco : this.blocosAImportar) {
			// A block without an index stays in blocosAImportar and is still read, but it matches
			// no record type. It is left out of the deletion, the flush and the required-record
			// check.
			if (bloco.getIndiceNoDescritor() != null) {
				indicesBlocosAImportar.add(bloco.getIndiceNoDescritor());
			}
		}
	}

	public List<BlocoAImportar> getBlocosAImportar() {
		return blocosAImportar;
	}

	/**
	 * Importa só os blocos escolhidos: cria os arquivos temporários, liga os observadores, lê os
	 * blocos, apaga do banco os registros desses blocos, carrega os lidos, confere a obrigatoriedade
	 * dos registros dos blocos e entrega a marca de fim aos observadores. Os arquivos temporários são
	 * sempre removidos.
	 */
	@Override
	public void run() {
		try {
			// With no indexed block, blocoSendoImportado keeps the char default. Otherwise it
			// takes the first letter of the first chosen block's id in the descritor.
			if (!indicesBlocosAImportar.isEmpty()) {
				blocoSendoImportado = descritorArquivo.getListaMetadadosBloco().get(indicesBlocosAImportar.get(0)).getId().charAt(0);
			}
			controleInsercaoLote.criarArquivosTemporarios();
			// Must come before reading, so the hierarchy control walks only the chosen blocks.
			controleHierarquia.setBlocosPercorrer(indicesBlocosAImportar);
			adicionarObservadores();
			executarValidacao(leitorArquivo, 0);
			if (!cancelado) {
				// Set again before deleting, because apagaRegistrosBlocosAImportar walks the
				// hierarchy from its current position and the reading above has moved it.
				controleHierarquia.setBlocosPercorrer(indicesBlocosAImportar);
				apagaRegistrosBlocosAImportar();
				// Only the record types of the chosen blocks are flushed, in descritor order
				// (getIdsRegistrosImportados).
				controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco(new ArrayList<String>(getIdsRegistrosImportados()));
				finalizarLeitura();
			}
		} catch (Exception e) {
			registrarExcecao(new ExcecaoAcaoProgressiva(e));
		} finally {
			try {
				controleInsercaoLote.removeArquivosTemporarios();
			} catch (Exception e) {
				registrarExcecao(new ExcecaoAcaoProgressiva(e));
			}
			terminado = true;
		}
	}

	/**
	 * Lê os blocos escolhidos a partir da posição dada (índice na lista de blocos a importar),
	 * acionando os observadores de validação. Cada bloco é lido a partir da sua abertura (offset e
	 * linha, quando informados) até o primeiro registro de outro bloco; os registros de outros
	 * blocos antes dele são saltados.
	 */
	protected void executarValidacao(ILeitorEscrituracao leitorArquivo, int indiceBloco) throws Exception {
		// Blocks are read in list order from indiceBloco on. A cancel stops before the next block
		// starts, or between records within a block.
		for (int i = indiceBloco; i < blocosAImportar.size() && !cancelado; i++) {
			BlocoAImportar bloco = blocosAImportar.get(i);
			Set<String> idsBloco = idsRegistrosDoBloco(bloco.getIndiceNoDescritor());
			Registro registro;
			// An offset of 0 means the opening is not known, so the block is looked for from where
			// the reader now stands.
			if (bloco.getOffsetAbertura() > 0) {
				// o registro que terminou o bloco anterior, lido adiante, é lido de novo da abertura deste
				// (ou é de um bloco saltado): mantém o id
				if (registroPendente != null && leitorArquivo instanceof LeitorEscrituracaoDeArquivoHierarquicoDefault) {
					((LeitorEscrituracaoDeArquivoHierarquicoDefault) leitorArquivo).desfazerIdentificacaoDoRegistroLidoAdiante();
				}
				registro = leitorArquivo.getProximoRegistroAPartirDeOffset(bloco.getOffsetAbertura(), bloco.getNumeroLinhaAbertura());
			} else if (registroPendente != null) {
				// The record that ended the previous block is the first candidate for this one. If
				// it belongs to neither block, the loop skips it.
				registro = registroPendente;
			} else {
				registro = leitorArquivo.getProximoRegistroSemDispararObservadores();
			}
			// Cleared here, so only a record left by this block's loop is carried to the next
			// block.
			registroPendente = null;
			// Records of other blocks that come before this block's first record are skipped
			// without reaching the observers.
			boolean dentro = false;
			while (!cancelado && !ehMarcaDeFim(registro)) {
				// A line that is not a record belongs to the block only once the block has
				// started. Invalid lines inside the block are reported; those before it are not.
				boolean doBloco = registro.isRegistro() ? registro.getMetadadosRegistro() != null
						&& idsBloco.contains(registro.getMetadadosRegistro().getId()) : dentro;
				if (doBloco) {
					dentro = true;
					processarRegistro(registro);
				} else if (dentro) {
					registroPendente = registro;
					break;
				}
				registro = leitorArquivo.getProximoRegistroSemDispararObservadores();
			}
		}
	}

	/** Apaga do banco os registros dos blocos a importar (percorrendo a hierarquia a partir da posição atual). */
	protected void apagaRegistrosBlocosAImportar() throws Exception {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		MetadadosRegistro metadadosRegistro;
		// Each expected record type is removed in full. A type that has children pushes a level
		// and recurses before moving to its next sibling.
		while ((metadadosRegistro = controleHierarquia.getMetadadosDoProximoRegistroEsperado()) != null) {
			registroDAO.removerTodos(metadadosRegistro);
			if (!metadadosRegistro.getMetadadosRegistros().isEmpty()) {
				controleHierarquia.empilhaParaProximaRecursao();
				apagaRegistrosBlocosAImportar();
			}
		}
		// Every call ends by popping one level; for the recursive calls, this undoes the push made
		// just before them.
		controleHierarquia.desempilhaParaRecursaoAnterior();
	}

	/** Os tipos de registro dos blocos a importar, na ordem do descritor. */
	@Override
	protected Collection<String> getIdsRegistrosImportados() {
		// The set merges types shared by several chosen blocks, so each is listed once.
		Set<String> ids = new LinkedHashSet<String>();
		for (Integer indice : indicesBlocosAImportar) {
			ids.addAll(idsRegistrosDoBloco(indice));
		}
		List<String> ordenados = new ArrayList<String>();
		// Reordered to the descritor's record list; a type missing from that list is dropped.
		// Example: chosen types {C170, C100} come back as [C100, C170] if the descritor lists C100
		// first.
		for (String id : descritorArquivo.getListaIdRegistros()) {
			if (ids.contains(id)) {
				ordenados.add(id);
			}
		}
		return ordenados;
	}

	/** Os tipos de registro do bloco de índice dado no descritor (os do bloco e todos os seus descendentes). */
	protected Set<String> idsRegistrosDoBloco(Integer indiceNoDescritor) {
		Set<String> ids = new LinkedHashSet<String>();
		// A null or out-of-range index yields an empty set rather than an exception.
		if (indiceNoDescritor == null || indiceNoDescritor < 0 || indiceNoDescritor >= descritorArquivo.getListaMetadadosBloco().size()) {
			return ids;
		}
		Deque<MetadadosRegistro> pendentes = new ArrayDeque<MetadadosRegistro>(
				descritorArquivo.getListaMetadadosBloco().get(indiceNoDescritor).getMetadadosRegistros());
		while (!pendentes.isEmpty()) {
			MetadadosRegistro registro = pendentes.pop();
			// add returns false for a type already seen, so a type reachable by two paths is
			// expanded only once and the walk always ends.
			if (ids.add(registro.getId())) {
				pendentes.addAll(registro.getMetadadosRegistros());
			}
		}
		return ids;
	}
}
