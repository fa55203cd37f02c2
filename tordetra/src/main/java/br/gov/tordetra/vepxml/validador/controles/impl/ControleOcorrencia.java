/*
 * Counts the records read per record type, per block and for the whole file. The constructor maps
 * each record id to its block id from the descriptor. Each increment then updates all three
 * counters under the object's lock. A record's block comes from that map, or else from the first
 * character of its id. Resetting zeroes the counts but keeps the map.
 */
package br.gov.tordetra.vepxml.validador.controles.impl;

import java.util.HashMap;
import java.util.Map;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;

/**
 * Contagem dos registros lidos por tipo, por bloco e no arquivo. O bloco de um registro é o do
 * descritor; sem ele, o primeiro caractere do id do registro (o bloco do SPED).
 */
public class ControleOcorrencia implements IControleOcorrencia {

	private final DescritorEscrituracao descritor;
	private final Map<String, String> blocoPorRegistro = new HashMap<String, String>();
	private final Map<String, Long> ocorrenciasRegistro = new HashMap<String, Long>();
	private final Map<String, Long> ocorrenciasBloco = new HashMap<String, Long>();
	private long ocorrenciaTotalArquivo;

	public ControleOcorrencia(DescritorEscrituracao descritor) {
		this.descritor = descritor;
		if (descritor != null && descritor.getListaMetadadosBloco() != null) {
			for (MetadadosBloco bloco : descritor.getListaMetadadosBloco()) {
				if (bloco.getMetadadosRegistros() == null) {
					continue;
				}
				for (MetadadosRegistro registro : bloco.getMetadadosRegistros()) {
					// If a record id appears in more than one block, put overwrites it, so the
					// last block listed wins.
					blocoPorRegistro.put(registro.getId(), bloco.getId());
				}
			}
		}
	}

	public DescritorEscrituracao getDescritor() {
		return descritor;
	}

	@Override
	public synchronized void incrementaOcorrenciaRegistro(Registro registro) {
		incrementaOcorrenciaRegistro(registro.getMetadadosRegistro(), 1);
	}

	@Override
	public synchronized void incrementaOcorrenciaRegistro(MetadadosRegistro metadadosRegistro, long incremento) {
		String idRegistro = metadadosRegistro.getId();
		// merge starts an absent id at the increment and adds to it otherwise, so two single
		// increments of one id give 2.
		ocorrenciasRegistro.merge(idRegistro, incremento, Long::sum);
		String bloco = getBloco(idRegistro);
		// The block is null only when the id is unmapped and null or empty; such records still
		// count toward the total.
		if (bloco != null) {
			ocorrenciasBloco.merge(bloco, incremento, Long::sum);
		}
		ocorrenciaTotalArquivo += incremento;
	}

	@Override
	public synchronized long getOcorrenciaRegistro(String idRegistro) {
		Long n = ocorrenciasRegistro.get(idRegistro);
		// An id never counted reads as 0, not null.
		return n == null ? 0 : n;
	}

	@Override
	public synchronized long getOcorrenciaBloco(String idBloco) {
		Long n = ocorrenciasBloco.get(idBloco);
		return n == null ? 0 : n;
	}

	@Override
	public synchronized long getOcorrenciaTotalArquivo() {
		return ocorrenciaTotalArquivo;
	}

	@Override
	public synchronized void resetarControleOcorrencia() {
		// blocoPorRegistro is left intact, because it depends only on the descriptor.
		ocorrenciasRegistro.clear();
		ocorrenciasBloco.clear();
		ocorrenciaTotalArquivo = 0;
	}

	private String getBloco(String idRegistro) {
		String bloco = blocoPorRegistro.get(idRegistro);
		// For example, an unmapped id "C100" falls under block "C".
		if (bloco == null && idRegistro != null && !idRegistro.isEmpty()) {
			bloco = idRegistro.substring(0, 1);
		}
		return bloco;
	}
}
