package br.gov.tordetra.sped.piscofinspva.validador.fachada;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.ConfiguracoesCoordenador;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorImportacaoDefault;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorValidacaoDefault;
import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.sped.piscofinspva.dominio.metadados.v1.ValidacaoMetadadosV1;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.EnumTabelasExternas;
import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.vepxml.validador.fachada.FachadaVepModuloValidador;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.List;
import java.util.Map;

/** Ponto de entrada da importação e da validação de escriturações da EFD-Contribuições. */
public final class FachadaValidador {

	private FachadaValidador() {
	}

	private static final String COORDENADOR_IMPORTACAO = "/vep/coordenador/coordenador-importacao.xml";

	private static final String COORDENADOR_VALIDACAO = "/vep/coordenador/coordenador-validacao.xml";

	/**
	 * Lê o arquivo para um banco novo (nome dado por PersistenciaPVA, com a janela de aguarde),
	 * validando ao ler; as inconsistências ficam gravadas no banco novo, que o relatório lê. Com
	 * algum erro, ou com o máximo de inconsistências ultrapassado, a escrituração não é importada
	 * (importado falso, com o nome do banco para o relatório e a remoção).
	 */
	public static ResultadoValidacao importarArquivo(ILeitorEscrituracao leitorEscrituracao, Escrituracao escrituracao,
			IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias)
			throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado {
		SessaoVep sessao = new SessaoVep();
		sessao.putObjetoNaSessao(escrituracao);
		CoordenadorImportacaoDefault coordenador;
		String nomePersistencia;
		try {
			coordenador = new CoordenadorImportacaoDefault(new ConfiguracoesCoordenador(COORDENADOR_IMPORTACAO));
			nomePersistencia = (String) UtilAguardeSwing.executarMetodoComAnotacaoAguarde(PersistenciaPVA.AGUARDE_CRIAR_BD,
					PersistenciaPVA.getSingleton(), new Object[] { escrituracao });
		} catch (ExcecaoProcessoInterrompido | RuntimeException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		escrituracao.setNomeBD(nomePersistencia);

		ResultadoValidacao resultado = new ResultadoValidacao();
		resultado.setNomePersistencia(nomePersistencia);
		resultado.setEscrituracao(escrituracao);
		resultado.setSessao(sessao);
		try {
			Map<String, List<Inconsistencia>> mapErros = FachadaVepModuloValidador.importarArquivo(leitorEscrituracao,
					escrituracao.getDescritor(), coordenador, nomePersistencia, maximoErros, maximoAdvertencias,
					PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao), mostrarProgresso, sessao);
			sessao.putObjetoNaSessao("MapErrosImportacao", mapErros);
			resultado.setMapErros(mapErros);
			resultado.setImportado(true);
			for (List<Inconsistencia> lista : mapErros.values()) {
				for (Inconsistencia inconsistencia : lista) {
					if (inconsistencia.getTipo() == EnumTipoInconsistencia.ERRO) {
						resultado.setImportado(false);
					}
				}
			}
		} catch (ExcecaoMaximoInconsistenciasUltrapassado e) {
			// as encontradas até ali estão gravadas no banco novo, para o relatório
			resultado.setImportado(false);
		} catch (ExcecaoVEP e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		return resultado;
	}

	/** Importa a escrituração de uma cópia de segurança. */
	public static ResultadoValidacao importarEscrituracao(ILeitorEscrituracao leitorEscrituracao, Escrituracao escrituracao,
			IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias)
			throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado {
		return importarArquivo(leitorEscrituracao, escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias);
	}

	/** Valida a escrituração guardada no seu banco; a sessão do resultado leva os ValidacaoMetadadosV1. */
	public static ResultadoValidacao validarEscrituracao(Escrituracao escrituracao, IMostrarProgresso mostrarProgresso,
			int maximoErros, int maximoAdvertencias)
			throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado, ExcecaoVEP, ExcecaoMaximoInconsistenciasUltrapassado {
		SessaoVep sessao = new SessaoVep();
		sessao.putObjetoNaSessao(escrituracao);
		CoordenadorValidacaoDefault coordenador;
		try {
			coordenador = new CoordenadorValidacaoDefault(new ConfiguracoesCoordenador(COORDENADOR_VALIDACAO));
		} catch (RuntimeException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		// relê o banco conferindo o hash de cada registro; as pendências anteriores dão lugar às de agora
		Map<String, List<Inconsistencia>> mapErros = FachadaVepModuloValidador.validarEscrituracaoNoBancoComHash(escrituracao.getNomeBD(),
				escrituracao.getCaminhoXmlQueries(), escrituracao.getDescritor(), coordenador, maximoErros, maximoAdvertencias,
				PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao), mostrarProgresso, sessao, true);
		// a releitura chegou ao fim do arquivo (os validadores globais rodaram)
		Registry.getInstance().set("TERMINO_VALIDACAO", true);

		ValidacaoMetadadosV1 metadados = new ValidacaoMetadadosV1();
		metadados.setVersaoPva(VersaoAplicativo.getVersaoProduto());
		for (EnumTabelasExternas tabela : EnumTabelasExternas.values()) {
			metadados.getTabelasExternas().add(tabela.getCodigo());
		}
		sessao.putObjetoNaSessao(metadados);

		ResultadoValidacao resultado = new ResultadoValidacao();
		resultado.setNomePersistencia(escrituracao.getNomeBD());
		resultado.setEscrituracao(escrituracao);
		resultado.setSessao(sessao);
		resultado.setMapErros(mapErros);
		resultado.setValido(true);
		for (List<Inconsistencia> lista : mapErros.values()) {
			for (Inconsistencia inconsistencia : lista) {
				if (inconsistencia.getTipo() == EnumTipoInconsistencia.ERRO) {
					resultado.setValido(false);
				}
			}
		}
		return resultado;
	}
}
