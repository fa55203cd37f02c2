package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Relatório das operações dos blocos A, C, D e F consideradas (ou não) na apuração do bloco M: lê
 * os registros com ControleObterItensBlocoM e preenche um sub-relatório por tipo de registro.
 */
public class ControleRelatorioItensBlocoM {

	private final DescritorEscrituracao descritor;
	private final IPersistencia persistencia;
	private final IControleGerarRelatorio controleGerarRelatorio;
	private final ControleObterItensBlocoM controleObterItens;
	private final boolean utilizados;
	private final ITratadorExcecao tratadorExcecao;

	public ControleRelatorioItensBlocoM(DescritorEscrituracao descritor, IPersistencia persistencia,
			IControleGerarRelatorio controleGerarRelatorio, ControleObterItensBlocoM controleObterItens, boolean utilizados,
			ITratadorExcecao tratadorExcecao) {
		this.descritor = descritor;
		this.persistencia = persistencia;
		this.controleGerarRelatorio = controleGerarRelatorio;
		this.controleObterItens = controleObterItens;
		this.utilizados = utilizados;
		this.tratadorExcecao = tratadorExcecao;
	}

	public JasperPrint gerarRelatorio(Escrituracao escrituracao) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException("TODO");
	}
}
