package br.gov.tordetra.vepxml.nucleo.leitorescrituracao;

import java.util.List;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

/** Pilha pai/filho dos registros esperados, segundo o descritor. */
public class ControleHierarquia implements IControleHierarquia {

	private final DescritorEscrituracao descritor;

	public ControleHierarquia(DescritorEscrituracao descritor) {
		this.descritor = descritor;
	}

	public DescritorEscrituracao getDescritor() {
		return descritor;
	}

	@Override
	public MetadadosRegistro getMetadadosAtualRegistroEsperado() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public MetadadosRegistro getMetadadosDoProximoRegistroEsperado() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void empilhaParaProximaRecursao() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void desempilhaParaRecursaoAnterior() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void setBlocosPercorrer(List<Integer> indicesBlocos) {
		throw new UnsupportedOperationException("TODO");
	}
}
