package br.gov.tordetra.vepxml.comum.sped.nucleo.leitorescrituracao.exportar;

import br.gov.tordetra.vepxml.comum.sped.registro.totalizador.ControleGerarAberturaFechamentoTotalizadores;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.exportar.InputStreamGeradorArquivo;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.leitorescrituracao.LeitorEscrituracaoDaPersistenciaDefault;

/**
 * Gera o arquivo da escrituração a partir do banco; com gerarTotalizadores (arquivo fora de
 * sincronia com os dados), antes gera os registros de abertura/encerramento de bloco e os
 * totalizadores 9900/9999 e recalcula a quantidade de registros.
 */
public class InputStreamGeradorArquivoComTotalizador extends InputStreamGeradorArquivo {

	public InputStreamGeradorArquivoComTotalizador(ILeitorEscrituracao leitorEscrituracao, DescritorEscrituracao descritor,
			IPersistencia persistencia, boolean gerarTotalizadores) throws ExcecaoAcessoPersistencia {
		this(leitorEscrituracao, descritor, persistencia, null, gerarTotalizadores);
	}

	public InputStreamGeradorArquivoComTotalizador(ILeitorEscrituracao leitorEscrituracao, DescritorEscrituracao descritor,
			IPersistencia persistencia, FabricaObjetosVep fabricaObjetos, boolean gerarTotalizadores)
			throws ExcecaoAcessoPersistencia {
		super(leitorEscrituracao);
		// The totalizers are generated before counting, so the count includes them.
		if (gerarTotalizadores) {
			new ControleGerarAberturaFechamentoTotalizadores(descritor, persistencia, fabricaObjetos,
					idCampoIndicadorMovimento(descritor)).gerarRegistros();
			setQtdRegistros(LeitorEscrituracaoDaPersistenciaDefault.calcularQuantidadeRegistrosEscrituracao(descritor, persistencia));
			// Only the persistence reader has its count updated; other readers keep their own.
			if (leitorEscrituracao instanceof LeitorEscrituracaoDaPersistenciaDefault) {
				((LeitorEscrituracaoDaPersistenciaDefault) leitorEscrituracao).setQtdRegistrosEscrituracao(getQtdRegistros());
			}
		}
	}

	/** IND_MOV nos leiautes que o têm no 0001 (fiscal, contribuições); senão IND_DAD (contábil, ECF). */
	private static String idCampoIndicadorMovimento(DescritorEscrituracao descritor) {
		MetadadosRegistro abertura = descritor.getMetadadosRegistro("0001");
		// A missing 0001 record also falls back to IND_DAD.
		return abertura != null && abertura.getMetadadosCampo("IND_MOV") != null ? "IND_MOV" : "IND_DAD";
	}
}
