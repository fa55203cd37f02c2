package br.gov.tordetra.vepxml.validador.fachada;

import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperReport;

import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.ICoordenadorLeitura;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.EnumResultadoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.swing.PainelVisualizarRelatorioResultadoValidacao;

/**
 * Entrada do módulo validador: importação de um arquivo (leitura, validação e gravação), validação da
 * escrituração gravada, e o painel do relatório de resultado. Os mapas devolvidos trazem as
 * inconsistências por id do tipo de registro.
 */
public final class FachadaVepModuloValidador {

	private FachadaVepModuloValidador() {
	}

	public static Map<String, List<Inconsistencia>> importarArquivo(ILeitorEscrituracao leitor, DescritorEscrituracao descritor,
			ICoordenadorLeitura coordenador, String nomeBD, int maximoErros, int maximoAdvertencias,
			ConfiguracaoConexaoPersistencia configuracaoPersistencia, IMostrarProgresso mostrarProgresso, SessaoVep sessao)
			throws ExcecaoVEP, ExcecaoProcessoCanceladoOuFechado {
		throw new UnsupportedOperationException("TODO");
	}

	public static Map<String, List<Inconsistencia>> importarArquivo(ILeitorEscrituracao leitor, DescritorEscrituracao descritor,
			ICoordenadorLeitura coordenador, String nomeBD, int maximoErros, int maximoAdvertencias,
			ConfiguracaoConexaoPersistencia configuracaoPersistencia, IMostrarProgresso mostrarProgresso) throws ExcecaoVEP, ExcecaoProcessoCanceladoOuFechado {
		return importarArquivo(leitor, descritor, coordenador, nomeBD, maximoErros, maximoAdvertencias, configuracaoPersistencia,
				mostrarProgresso, new SessaoVep());
	}

	public static Map<String, List<Inconsistencia>> validarEscrituracaoNoBanco(String nomeBD, String caminhoXmlQueries,
			DescritorEscrituracao descritor, ICoordenadorLeitura coordenador, int maximoErros, int maximoAdvertencias,
			ConfiguracaoConexaoPersistencia configuracaoPersistencia, IMostrarProgresso mostrarProgresso, SessaoVep sessao)
			throws ExcecaoVEP, ExcecaoProcessoCanceladoOuFechado {
		return validarEscrituracaoNoBanco(nomeBD, caminhoXmlQueries, descritor, coordenador, maximoErros, maximoAdvertencias,
				configuracaoPersistencia, mostrarProgresso, sessao, false);
	}

	/** @param limparInconsistencias apaga antes as inconsistências gravadas de validações anteriores */
	public static Map<String, List<Inconsistencia>> validarEscrituracaoNoBanco(String nomeBD, String caminhoXmlQueries,
			DescritorEscrituracao descritor, ICoordenadorLeitura coordenador, int maximoErros, int maximoAdvertencias,
			ConfiguracaoConexaoPersistencia configuracaoPersistencia, IMostrarProgresso mostrarProgresso, SessaoVep sessao,
			boolean limparInconsistencias) throws ExcecaoVEP, ExcecaoProcessoCanceladoOuFechado {
		throw new UnsupportedOperationException("TODO");
	}

	/** Como validarEscrituracaoNoBanco, conferindo antes o hash de cada registro lido do banco. */
	public static Map<String, List<Inconsistencia>> validarEscrituracaoNoBancoComHash(String nomeBD, String caminhoXmlQueries,
			DescritorEscrituracao descritor, ICoordenadorLeitura coordenador, int maximoErros, int maximoAdvertencias,
			ConfiguracaoConexaoPersistencia configuracaoPersistencia, IMostrarProgresso mostrarProgresso, SessaoVep sessao,
			boolean limparInconsistencias) throws ExcecaoVEP, ExcecaoProcessoCanceladoOuFechado {
		throw new UnsupportedOperationException("TODO");
	}

	public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacao(IPersistencia persistencia,
			DescritorEscrituracao descritor, JasperReport relatorioCabecalho, JRDataSource dadosCabecalho) {
		throw new UnsupportedOperationException("TODO");
	}

	public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacao(IPersistencia persistencia,
			DescritorEscrituracao descritor, JasperReport relatorioCabecalho, JRDataSource dadosCabecalho, boolean erroImportacao) {
		throw new UnsupportedOperationException("TODO");
	}

	public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacao(IPersistencia persistencia,
			DescritorEscrituracao descritor, JasperReport relatorioCabecalho, JRDataSource dadosCabecalho, boolean erroImportacao,
			boolean integradoComEdicao) {
		throw new UnsupportedOperationException("TODO");
	}

	public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacao(IPersistencia persistencia,
			DescritorEscrituracao descritor, JasperReport relatorioCabecalho, JRDataSource dadosCabecalho,
			EnumResultadoValidacao resultadoValidacao, boolean integradoComEdicao, SessaoVep sessao) {
		throw new UnsupportedOperationException("TODO");
	}

	public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacao(IPersistencia persistencia,
			DescritorEscrituracao descritor, JasperReport relatorioCabecalho, JRDataSource dadosCabecalho, boolean erroImportacao,
			boolean integradoComEdicao, SessaoVep sessao) {
		throw new UnsupportedOperationException("TODO");
	}

	/** O relatório de uma escrituração cuja importação não terminou (inconsistências ainda não ligadas a registros gravados). */
	public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacaoNaoImportada(IPersistencia persistencia,
			DescritorEscrituracao descritor, JasperReport relatorioCabecalho, JRDataSource dadosCabecalho, boolean erroImportacao) {
		throw new UnsupportedOperationException("TODO");
	}
}
