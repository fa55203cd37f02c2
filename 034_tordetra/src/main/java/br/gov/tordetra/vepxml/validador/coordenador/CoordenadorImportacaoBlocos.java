package br.gov.tordetra.vepxml.validador.coordenador;

import java.util.ArrayList;
import java.util.List;

import com.google.inject.Inject;

import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.IControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.ConfiguracoesCoordenador;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;

/** Importação de só alguns blocos do arquivo: os registros dos demais blocos ficam como estão no banco. */
public class CoordenadorImportacaoBlocos extends CoordenadorImportacaoDefault {

	protected final List<BlocoAImportar> blocosAImportar;

	/** Índices, no descritor, dos blocos a importar. */
	protected final List<Integer> indicesBlocosAImportar = new ArrayList<Integer>();

	/** Letra do bloco em importação. */
	protected char blocoSendoImportado;

	@Inject
	protected IControleHierarquia controleHierarquia;

	public CoordenadorImportacaoBlocos(ConfiguracoesCoordenador configuracoes, List<BlocoAImportar> blocosAImportar) {
		super(configuracoes);
		this.blocosAImportar = blocosAImportar == null ? new ArrayList<BlocoAImportar>() : blocosAImportar;
		for (BlocoAImportar bloco : this.blocosAImportar) {
			if (bloco.getIndiceNoDescritor() != null) {
				indicesBlocosAImportar.add(bloco.getIndiceNoDescritor());
			}
		}
	}

	public List<BlocoAImportar> getBlocosAImportar() {
		return blocosAImportar;
	}

	/** Lê os blocos escolhidos a partir da posição dada, acionando os observadores de validação. */
	protected void executarValidacao(ILeitorEscrituracao leitorArquivo, int indiceBloco) throws Exception {
		throw new UnsupportedOperationException("TODO");
	}

	/** Apaga do banco os registros dos blocos a importar (percorrendo a hierarquia a partir da posição atual). */
	protected void apagaRegistrosBlocosAImportar() throws Exception {
		throw new UnsupportedOperationException("TODO");
	}
}
