/*
 * Static entry points that validate and import fiscal bookkeeping data (escrituração, OIE,
 * contribuinte) through the VEP validator facade. Each public method builds a coordinator from a
 * classpath XML file and a persistence configuration derived from the entity, then hands both to
 * FachadaVepModuloValidador. Validations run against a database that already holds the data and
 * reduce the returned inconsistency map to a valid/invalid flag. Full imports first create a
 * database through a wait dialog and store its name on the entity. Block imports can first load
 * block 0 into a temporary database, import the requested blocks, copy in only the block 0 records
 * those blocks reference, and then delete the temporary database.
 */
package br.gov.tordetra.sped.fiscalpva.validador.fachada;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.IEntidadeBancoDadosIndividual;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.TabelasUtilizadasNaValidacao;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.importacaoblocos.ReferenciaDataSourceRegistro;
import br.gov.tordetra.sped.fiscalpva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.LeitorEscrituracaoDeArquivoHierarquicoDefault;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.ICoordenadorLeitura;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.ConfiguracoesCoordenador;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorImportacaoBlocos;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorImportacaoDefault;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorValidacaoDefault;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;
import br.gov.tordetra.vepxml.validador.fachada.FachadaVepModuloValidador;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.swing.PainelVisualizarRelatorioResultadoValidacao;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Every member is static and the only fields are constants, so calls share no instance state; the
 * one shared piece touched here is the TabelasUtilizadasNaValidacao singleton, which the
 * validation methods reset on entry.
 */
public class FachadaValidadorSPEDFiscal {

	/**
	 * Absolute classpath paths, so the leading slash makes getResourceAsStream resolve them from
	 * the classpath root whichever class is used to load them. This file configures the full-file
	 * import coordinator; the next configures the block-import coordinator and the last the
	 * validation coordinator.
	 */
	private static final String COORDENADOR_IMPORTACAO = "/vep/coordenador/coordenador-importacao.xml";
	private static final String COORDENADOR_IMPORTACAO_BLOCO = "/vep/coordenador/coordenador-importacao-bloco.xml";
	private static final String COORDENADOR_VALIDACAO = "/vep/coordenador/coordenador-validacao.xml";

	/**
	 * Validates an escrituração whose records are already in its database. The result is built
	 * from the inconsistency map by obtemResultado and carries the session that was used. The
	 * max-errors and max-warnings limits are passed straight to the validator, and it signals the
	 * limit by throwing.
	 */
	public static ResultadoValidacao validarEscrituracaoFiscal(
			EscrituracaoFiscal escrituracao,
			IMostrarProgresso mostrarProgresso, int maximoErros,
			int maximoAdvertencias) throws ExcecaoProcessoCanceladoOuFechado,
			ExcecaoBanco, ExcecaoVEP {
		// Resets the singleton table holder before every run, so each validation starts from the
		// same shared state no matter what an earlier call left there.
		TabelasUtilizadasNaValidacao.getsingleton().limpar();
		ResultadoValidacao resultado = new ResultadoValidacao();
		resultado.setValido(false);
		String nomeBD = escrituracao.getNomeBD();
		InputStream configCoordenador = FachadaVepModuloValidador.class
				.getResourceAsStream(COORDENADOR_VALIDACAO);
		CoordenadorValidacaoDefault coordenador = null;
		try {
			// Any failure reading or parsing the coordinator configuration is turned into an
			// internal-system-error exception, so callers never see the raw parser or IO
			// exception.
			coordenador = new CoordenadorValidacaoDefault(
					new ConfiguracoesCoordenador(configCoordenador));
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoErroInternoSistema(e);
		}
		ConfiguracaoConexaoPersistencia configsCamadaPersistencia = PersistenciaEscrituracaoFiscal
				.getConfiguracaoCamadaPersistenciaVep(escrituracao);
		try {
			// A fresh session for each call; the validator fills it and obtemResultado attaches it
			// to the result so the caller can reach it afterwards.
			SessaoVep sessao = new SessaoVep();
			Map<String, List<Inconsistencia>> mapErros = FachadaVepModuloValidador
					.validarEscrituracaoNoBanco(nomeBD, escrituracao
							.GetCaminhoXmlQueries(), escrituracao.getDescritor(),
							coordenador, maximoErros, maximoAdvertencias,
							configsCamadaPersistencia, mostrarProgresso, sessao);
			resultado = obtemResultado(mapErros, sessao);
		} catch (ExcecaoRegistroCorrompido erc) {
			// Rethrown unchanged rather than wrapped, so callers can treat a corrupted record
			// separately from a generic internal error.
			throw erc;
		} catch (ExcecaoVEP e) {
			// The inconsistency-limit exception goes out as is so the caller can report that the
			// limit was hit; any other VEP failure becomes an internal-system error.
			if (e instanceof ExcecaoMaximoInconsistenciasUltrapassado) {
				throw e;
			} else {
				throw FabricaExcecao.getExcecaoErroInternoSistema(e);
			}
		}
		return resultado;
	}

	/**
	 * Same flow as validarEscrituracaoFiscal, but the descriptor comes from the OIE's descriptor
	 * enum instead of the entity itself.
	 */
	public static ResultadoValidacao validarOIE(OIE oie,
			IMostrarProgresso mostrarProgresso, int maximoErros,
			int maximoAdvertencias) throws ExcecaoProcessoCanceladoOuFechado,
			ExcecaoBanco, ExcecaoVEP {
		TabelasUtilizadasNaValidacao.getsingleton().limpar();
		ResultadoValidacao resultado = new ResultadoValidacao();
		resultado.setValido(false);
		String nomeBD = oie.getNomeBD();
		InputStream configCoordenador = FachadaVepModuloValidador.class
				.getResourceAsStream(COORDENADOR_VALIDACAO);
		CoordenadorValidacaoDefault coordenador = null;
		try {
			coordenador = new CoordenadorValidacaoDefault(
					new ConfiguracoesCoordenador(configCoordenador));
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoErroInternoSistema(e);
		}
		ConfiguracaoConexaoPersistencia configsCamadaPersistencia = PersistenciaEscrituracaoFiscal
				.getConfiguracaoCamadaPersistenciaVep(oie);
		try {
			SessaoVep sessao = new SessaoVep();
			Map<String, List<Inconsistencia>> mapErros = FachadaVepModuloValidador
					.validarEscrituracaoNoBanco(nomeBD, oie.GetCaminhoXmlQueries(),
							oie.getEnumXmlDescritorOIE().getDescritor(),
							coordenador, maximoErros, maximoAdvertencias,
							configsCamadaPersistencia, mostrarProgresso, sessao);
			resultado = obtemResultado(mapErros, sessao);
		} catch (ExcecaoRegistroCorrompido erc) {
			throw erc;
		} catch (ExcecaoVEP e) {
			if (e instanceof ExcecaoMaximoInconsistenciasUltrapassado) {
				throw e;
			} else {
				throw FabricaExcecao.getExcecaoErroInternoSistema(e);
			}
		}
		return resultado;
	}

	/**
	 * Reduces the validator's map to a single flag. The result is valid unless some list holds an
	 * inconsistency of type ERRO, and inconsistencies of any other type do not affect it. For
	 * example, with two lists, one holding only non-error entries and one holding an ERRO, the
	 * result is invalid. An empty map gives a valid result. Map keys are ignored.
	 */
	private static ResultadoValidacao obtemResultado(
			Map<String, List<Inconsistencia>> mapErros,
			SessaoVep sessao) {
		Collection<List<Inconsistencia>> inconsistencias = mapErros.values();
		ResultadoValidacao resultado = new ResultadoValidacao();
		resultado.setValido(true);
		for (List<Inconsistencia> list : inconsistencias) {
			for (Inconsistencia inconsistencia : list) {
				if (inconsistencia.getTipo() == EnumTipoInconsistencia.ERRO) {
					resultado.setValido(false);
				}
			}
		}
		resultado.setSessao(sessao);
		return resultado;
	}

	/**
	 * Imports only the listed blocks of a file into the escrituração's database. listaBlocos must
	 * not be empty, and its first entry decides the path. If that entry is not block 0, block 0 is
	 * first imported into a temporary database, and the registers it holds that the requested
	 * blocks reference are then copied across.
	 */
	public static ResultadoValidacao importarBlocosEscrituracaoFiscal(
			String caminhoArquivo, EscrituracaoFiscal escrituracao,
			IMostrarProgresso mostrarProgresso, int maximoErros,
			int maximoAdvertencias, List<BlocoAImportar> listaBlocos)
			throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado {
		EscrituracaoFiscal escrituracao0000 = null;
		List<BlocoAImportar> listaBloco0 = null;
		// sem o bloco 0 na lista, ele e importado num banco temporario
		// para servir de fonte dos registros referenciados
		boolean importarReferenciasDoBlocoZero = listaBlocos.get(0).getIndiceNoDescritor() != 0;
		if (importarReferenciasDoBlocoZero) {
			// The clone carries the temporary database name, so the caller's escrituração keeps
			// its own name for the main import.
			escrituracao0000 = escrituracao.clone();
			// The wait dialog runs the creation method named by the id on the
			// PersistenciaFiscalPVA singleton, with the escrituração as its argument. iniciar
			// returns the new database name, which is cast to String.
			DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "AGUARDE_CRIAR_BD_ESCRITURACAO", PersistenciaFiscalPVA
					.getSingleton(), new Object[] { escrituracao });
			try {
				escrituracao0000.setNomeBD((String) janelaAguarde.iniciar());
			} catch (ExcecaoProcessoInterrompido e1) {
				// A user interruption while the temporary database is being created is reported as
				// a cancelled or closed process.
				throw new ExcecaoProcessoCanceladoOuFechado(e1);
			}
			listaBloco0 = new ArrayList<BlocoAImportar>();
			BlocoAImportar bloco0 = new BlocoAImportar();
			bloco0.setIndiceNoDescritor(0);
			bloco0.setNumeroLinhaAbertura(0L);
			bloco0.setOffsetAbertura(0L);
			listaBloco0.add(bloco0);
		}
		ResultadoValidacao resultado = null;
		try {
			if (importarReferenciasDoBlocoZero) {
				mostrarProgresso.setTitulo("Importando o bloco 0 temporariamente");
				resultado = importarBlocosEscrituracaoFiscalSemReferencias(
						caminhoArquivo, escrituracao0000, mostrarProgresso,
						maximoErros, maximoAdvertencias, listaBloco0);
			}
			mostrarProgresso.setTitulo("Importando blocos para a escrituração");
			// Null when there is no temporary database, which tells the worker overload to skip
			// the reference-copy step.
			String nomeBdEscrituracao0000 = escrituracao0000 == null ? null
					: escrituracao0000.getNomeBD();
			// This call replaces the result of the temporary block 0 import, so the caller only
			// sees the outcome for the requested blocks.
			resultado = importarBlocosEscrituracaoFiscalSemReferencias(
					caminhoArquivo, escrituracao, mostrarProgresso,
					maximoErros, maximoAdvertencias, listaBlocos,
					nomeBdEscrituracao0000);
		} catch (ExcecaoLeitorEscrituracao e) {
			// A reader failure in either import yields a fresh result marked not imported instead
			// of propagating the exception.
			resultado = new ResultadoValidacao();
			resultado.setImportado(false);
			return resultado;
		}
		if (importarReferenciasDoBlocoZero) {
			// After the references are copied, the temporary database is removed through the
			// persistence manager for the escrituração's descriptor.
			ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracaoFiscal
					.getConfiguracaoCamadaPersistenciaVep(escrituracao);
			try {
				FachadaVepModuloPersistencia.getGerentePersistencia(
						escrituracao.getDescritor()).apagarPersistencia(
						escrituracao0000.getNomeBD(), configuracoes);
			} catch (ExcecaoAcessoPersistencia e) {
				FabricaExcecao.getExcecaoBanco(e);
			}
		}
		return resultado;
	}

	/**
	 * Worker for block imports. It reads the file as ISO-8859-1 with the entity's descriptor and
	 * imports the listed blocks into the entity's current database using a disconnected-result-set
	 * configuration. When nomeBdFonte is given, it then copies every record referenced through
	 * database-backed data sources from that source database, together with the record's direct
	 * child records. importado is true only when the validator returns an empty map.
	 */
	private static ResultadoValidacao importarBlocosEscrituracaoFiscalSemReferencias(
			String caminhoArquivo, IEntidadeBancoDadosIndividual bdIndividual,
			IMostrarProgresso mostrarProgresso, int maximoErros,
			int maximoAdvertencias, List<BlocoAImportar> listaBlocos,
			String nomeBdFonte) throws ExcecaoBanco,
			ExcecaoProcessoCanceladoOuFechado, ExcecaoLeitorEscrituracao {
		CoordenadorImportacaoBlocos coordenador = null;
		LeitorEscrituracaoDeArquivoHierarquicoDefault leitorEscrituracao = null;
		leitorEscrituracao = new LeitorEscrituracaoDeArquivoHierarquicoDefault(
				caminhoArquivo, bdIndividual.getDescritor(), "ISO-8859-1");
		ResultadoValidacao resultado = new ResultadoValidacao();
		resultado.setImportado(false);
		InputStream configCoordenador = FachadaValidadorSPEDFiscal.class
				.getResourceAsStream(COORDENADOR_IMPORTACAO_BLOCO);
		try {
			coordenador = new CoordenadorImportacaoBlocos(
					new ConfiguracoesCoordenador(configCoordenador),
					listaBlocos);
		} catch (Exception e) {
			FabricaExcecao.getExcecaoErroInternoSistema(e);
		}
		ConfiguracaoConexaoPersistencia configsCamadaPersistenciaDestino = PersistenciaEscrituracaoFiscal
				.getConfiguracaoCamadaPersistenciaVepResultSetDesconectado(bdIndividual);
		// Saved so the entity can be pointed back at its own database after being switched to the
		// source one below.
		String nomeBancoTemp = bdIndividual.getNomeBD();
		try {
			Map<String, List<Inconsistencia>> mapErros = FachadaVepModuloValidador
					.importarArquivo(leitorEscrituracao, bdIndividual
							.getDescritor(), coordenador, bdIndividual
							.getNomeBD(), maximoErros, maximoAdvertencias,
							configsCamadaPersistenciaDestino, mostrarProgresso);
			// The map size counts keys, so any reported inconsistency, even a non-error one,
			// leaves the result not imported.
			if (mapErros.size() == 0) {
				resultado.setImportado(true);
			}
			// The coordinator's object factory resolves the data source ids named in the field
			// metadata.
			FabricaObjetosVep fabrica = coordenador.getFabricaObjetos();
			if (nomeBdFonte != null) {
				// The persistence configuration is derived from the entity's current database
				// name, so the name is switched to the source, the configuration is taken, and the
				// name is restored. Skipping the restore would make the destination open below use
				// the source database.
				bdIndividual.setNomeBD(nomeBdFonte);
				ConfiguracaoConexaoPersistencia configsCamadaPersistenciaFonte = PersistenciaEscrituracaoFiscal
						.getConfiguracaoCamadaPersistenciaVepResultSetDesconectado(bdIndividual);
				bdIndividual.setNomeBD(nomeBancoTemp);
				List<ReferenciaDataSourceRegistro> listaDataSourcePersistenciaVep = new ArrayList<ReferenciaDataSourceRegistro>();
				List<MetadadosBloco> metadadosBlocos = bdIndividual
						.getDescritor().getListaMetadadosBloco();
				// Only top-level registers are visited here; atualizaListaDataSources recurses
				// into their children itself.
				for (MetadadosBloco metadadosBloco : metadadosBlocos) {
					List<MetadadosRegistro> metadadosRegistros = metadadosBloco
							.getMetadadosRegistros();
					for (MetadadosRegistro metadadosRegistro : metadadosRegistros) {
						atualizaListaDataSources(fabrica, metadadosRegistro,
								listaDataSourcePersistenciaVep);
					}
				}
				// With no database-backed references there is nothing to copy, and neither
				// persistence is opened.
				if (listaDataSourcePersistenciaVep.size() > 0) {
					try {
						IPersistencia persistenciaFonte = FachadaVepModuloPersistencia
								.getGerentePersistencia(
										bdIndividual.getDescritor())
								.abrirPersistencia(nomeBdFonte,
										bdIndividual.getDescritor(),
										configsCamadaPersistenciaFonte);
						persistenciaFonte.getRegistroDAO();
						IPersistencia persistenciaDestino = FachadaVepModuloPersistencia
								.getGerentePersistencia(
										bdIndividual.getDescritor())
								.abrirPersistencia(bdIndividual.getNomeBD(),
										bdIndividual.getDescritor(),
										configsCamadaPersistenciaDestino);
						persistenciaDestino.getRegistroDAO();
						 // ordena as referencias para que as do mesmo registro
						 // referenciado fiquem seguidas e sejam unidas numa so consulta
						 Collections.sort(listaDataSourcePersistenciaVep);
						 String idAnterior = "";
						 String consulta = null;
						 // Builds one SQL query per referenced register. Consecutive entries with
						 // the same referenced id are chained: each new query receives the
						 // previous one as its UNION parameter. When the id changes, the finished
						 // query of the previous group is run by inserirRegistros. For sorted ids
						 // A, A, B, entry 0 starts query q1, entry 1 wraps it into q2, and entry 2
						 // inserts group A with q2 and starts q3; the last group, B with q3, is
						 // flushed after the loop.
						 for(int i = 0; i < listaDataSourcePersistenciaVep.size(); i++){

							String idAtual = listaDataSourcePersistenciaVep.get(i).getDatasource().getMetadadosRegistro().getId();
							// From the second entry on, idAnterior is the referenced id of the
							// preceding sorted entry; the first entry is compared with the initial
							// value.
							if(i > 0){
								idAnterior = listaDataSourcePersistenciaVep.get(i - 1).getDatasource().getMetadadosRegistro().getId();
							}
							 
							List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
							 parametros = new ArrayList<ParametroCampoValor>();
							 // Named parameters for the query template: the source and destination
							 // database names, the referenced register and its code field, and the
							 // referencing register and field that point to it.
							 parametros.add(new ParametroCampoValor("BANCO_FONTE", nomeBdFonte));
							 parametros.add(new ParametroCampoValor("BANCO_DESTINO", bdIndividual.getNomeBD()));
							 parametros.add(new ParametroCampoValor("REGISTRO_REFERENCIADO", listaDataSourcePersistenciaVep.get(i).getDatasource()
									 .getMetadadosRegistro().getId()));
							 parametros.add(new ParametroCampoValor("CAMPO_REFERENCIADO", listaDataSourcePersistenciaVep.get(i).getDatasource().getCampoCodigo()));
							 parametros.add(new ParametroCampoValor("REGISTRO_REFERENCIANTE", listaDataSourcePersistenciaVep.get(i).getIdRegistroReferenciante()));
							 parametros.add(new ParametroCampoValor("CAMPO_REFERENCIANTE", listaDataSourcePersistenciaVep.get(i).getIdCampoReferenciante()));
							 if (idAnterior.equals(idAtual)) {
								 parametros.add(new ParametroCampoValor(
									"UNION",
									consulta));
								 consulta = persistenciaFonte.getRegistroDAO().getSql(
									EnumQueries.OBTEM_REGISTROS_REFERENCIADOS_UNION.toString(),
									parametros);
							 } else  {
								 // The guard skips the flush for the first entry, because no
								 // earlier group exists yet.
								 if(i > 0){
									 inserirRegistros(listaDataSourcePersistenciaVep.get(i - 1).getDatasource().getMetadadosRegistro(), persistenciaFonte, persistenciaDestino, consulta);
								 }
	                             consulta = persistenciaFonte.getRegistroDAO().getSql(
	    							EnumQueries.OBTEM_REGISTROS_REFERENCIADOS.toString(),
	    							parametros);
							 }
							
						}
						 // Flushes the final group, which the loop never reaches on its own. The
						 // list cannot be empty here because of the size check above.
						 inserirRegistros(listaDataSourcePersistenciaVep.get(listaDataSourcePersistenciaVep.size() - 1).getDatasource().getMetadadosRegistro(), persistenciaFonte, persistenciaDestino, consulta);
						 persistenciaFonte.fecharPersistencia();
						 persistenciaDestino.fecharPersistencia();
					} catch (ExcecaoAcessoPersistencia e) { 
					  	  // Persistence access failures during the copy are converted into the
					  	  // application's database exception.
					  	  throw FabricaExcecao.getExcecaoBanco(e); }
				}
			} 
		} catch (ExcecaoRegistroCorrompido erc) {
			throw erc;
		} catch (ExcecaoVEP e) {
			// Past the inconsistency limit the result stays not imported, for the report.
			if (!(e instanceof ExcecaoMaximoInconsistenciasUltrapassado)) {
				throw FabricaExcecao.getExcecaoErroInternoSistema(e);
			}
		}
		return resultado;
	}
	
	/**
	 * Runs the import query with the chained referenced-records SQL as its ID parameter. Each
	 * record it returns is inserted into the destination, and then, for each child register type
	 * in that record's metadata, its child rows are selected by the parent's id and inserted too.
	 * Only one level of children is copied by this loop.
	 */
	private static void inserirRegistros(MetadadosRegistro metadadosRegistro, IPersistencia persistenciaFonte, IPersistencia persistenciaDestino, String consulta) 
		throws ExcecaoBanco {
		IIteradorRegistro registros;
		try {
			registros = persistenciaFonte.getRegistroDAO().executarPesquisa(
					metadadosRegistro,
					EnumQueries.OBTEM_REGISTROS_REFERENCIADOS_IMPORTAR.toString(),
					Arrays.asList(new ParametroCampoValor("ID", consulta)));
		  for (Registro registro : registros) {
			  persistenciaDestino.getRegistroDAO().inserir(registro);
			  List<MetadadosRegistro> metadadosRegistrosFilhos = registro
						.getMetadadosRegistro().getMetadadosRegistros();
				for (MetadadosRegistro metadadosRegistroFilho : metadadosRegistrosFilhos) {
					IIteradorRegistro registrosFilhos = persistenciaFonte
							.getRegistroDAO().selecionarRegistrosFilhos(
									metadadosRegistroFilho, registro.getId(), new ArrayList<ParametroCampoValor>());
					for (Registro registroFilho : registrosFilhos) {
						persistenciaDestino.getRegistroDAO().inserir(registroFilho);
					}
					// Each child iterator is closed once its rows are inserted, before the next
					// child type is queried.
					registrosFilhos.fechar();
				}
		  }
		  registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			 throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	/**
	 * Overload without a source database, so only the listed blocks are imported and no references
	 * are copied.
	 */
	private static ResultadoValidacao importarBlocosEscrituracaoFiscalSemReferencias(
			String caminhoArquivo, IEntidadeBancoDadosIndividual bdIndividual,
			IMostrarProgresso mostrarProgresso, int maximoErros,
			int maximoAdvertencias, List<BlocoAImportar> listaBlocos)
			throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado,
			ExcecaoLeitorEscrituracao {
		return importarBlocosEscrituracaoFiscalSemReferencias(caminhoArquivo,
				bdIndividual, mostrarProgresso, maximoErros,
				maximoAdvertencias, listaBlocos, null);

	}
	/**
	 * Collects every field of the register, and of its child registers at any depth, whose
	 * valid-value metadata names a data source that the factory resolves to a
	 * DataSourcePersistenciaVep. Each match is recorded with the referencing register id and field
	 * id. Fields with no valid-value metadata, no data source, or a data source of any other type
	 * are skipped.
	 */
	private static void atualizaListaDataSources(FabricaObjetosVep fabrica,
			MetadadosRegistro metadadosRegistro,
			List<ReferenciaDataSourceRegistro> listaDataSourcePersistenciaVep) {
		List<MetadadosCampo> metadadosCampos = metadadosRegistro
				.getMetadadosCampos();
		for (MetadadosCampo metadadosCampo : metadadosCampos) {
			MetadadosValorValido metadadosValorValido = metadadosCampo
					.getMetadadosValorValido();
			if (metadadosValorValido != null
					&& metadadosValorValido.getDataSource() != null) {
				IDataSource dataSource = (IDataSource) fabrica
						.getInstanciaPorId(metadadosValorValido
								.getDataSource());
				if (dataSource instanceof DataSourcePersistenciaVep) {
					DataSourcePersistenciaVep dataSourcePersistenciaVep = (DataSourcePersistenciaVep) fabrica
							.getInstanciaPorId(metadadosValorValido
									.getDataSource());
					listaDataSourcePersistenciaVep
							.add(new ReferenciaDataSourceRegistro(
									metadadosRegistro.getId(),
									metadadosCampo.getId(),
									dataSourcePersistenciaVep));
				}
			}
		}
		// Recursion covers nested registers, so callers only need to pass top-level registers.
		for (MetadadosRegistro metadadosRegistroFilho : metadadosRegistro
				.getMetadadosRegistros()) {
			atualizaListaDataSources(fabrica, metadadosRegistroFilho,
					listaDataSourcePersistenciaVep);
		}
	}

	/**
	 * Full-file import of an escrituração; the method id selects the escrituração database
	 * creation routine for the wait dialog.
	 */
	public static ResultadoValidacao importarEscrituracao(
			ILeitorEscrituracao leitorEscrituracao,
			EscrituracaoFiscal escrituracao,
			IMostrarProgresso mostrarProgresso, int maximoErros,
			int maximoAdvertencias, SessaoVep sessao) throws ExcecaoBanco,
			ExcecaoProcessoCanceladoOuFechado {
		return importarArquivo(leitorEscrituracao, escrituracao,
				mostrarProgresso, maximoErros, maximoAdvertencias,
				"AGUARDE_CRIAR_BD_ESCRITURACAO", sessao);
	}

	/**
	 * Imports an OIE using the descriptor passed in. The OIE's final date is handed to database
	 * creation along with the entity.
	 */
	public static ResultadoValidacao importarOIE(
			ILeitorEscrituracao leitorEscrituracao, OIE oie, DescritorEscrituracao descritor,
			IMostrarProgresso mostrarProgresso, int maximoErros,
			int maximoAdvertencias, SessaoVep sessao) throws ExcecaoBanco,
			ExcecaoProcessoCanceladoOuFechado {
		Date dataDescritor = oie.getDataFinal();
		return importarArquivoOie(leitorEscrituracao, oie, dataDescritor, descritor,
				mostrarProgresso, maximoErros, maximoAdvertencias,
				"AGUARDE_CRIAR_BD_OIE", sessao);
	}
	
	/**
	 * Full-file import of a contribuinte, using the contribuinte database creation routine.
	 */
	public static ResultadoValidacao importarContribuinte(
			ILeitorEscrituracao leitorEscrituracao, Contribuinte contribuinte,
			IMostrarProgresso mostrarProgresso, int maximoErros,
			int maximoAdvertencias, SessaoVep sessao) throws ExcecaoBanco,
			ExcecaoProcessoCanceladoOuFechado {
		return importarArquivo(leitorEscrituracao, contribuinte,
				mostrarProgresso, maximoErros, maximoAdvertencias,
				"AGUARDE_CRIAR_BD_CONTRIBUINTE", sessao);
	}

	/**
	 * Creates a fresh database through the wait dialog, stores its name on both the result and the
	 * entity, derives the persistence configuration from the entity, and imports the whole file.
	 * On an empty inconsistency map the result is marked imported; otherwise the map is stored on
	 * the result so it can be reported.
	 */
	private static ResultadoValidacao importarArquivo(
			ILeitorEscrituracao leitorEscrituracao,
			IEntidadeBancoDadosIndividual bdIndividual,
			IMostrarProgresso mostrarProgresso, int maximoErros,
			int maximoAdvertencias, String idMetodoAguardeInvocar, SessaoVep sessao)
			throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado {
		ResultadoValidacao resultado = new ResultadoValidacao();
		resultado.setImportado(false);
		InputStream configCoordenador = FachadaValidadorSPEDFiscal.class
				.getResourceAsStream(COORDENADOR_IMPORTACAO);
		ICoordenadorLeitura coordenador = null;
		CoordenadorImportacaoDefault cid;
		try {
			cid = new CoordenadorImportacaoDefault(
					new ConfiguracoesCoordenador(configCoordenador));
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoErroInternoSistema(e);
		}
		String nomePersistencia = null;
		DialogAguarde janelaAguarde = DialogAguarde
				.getNewDialogAguarde(
						PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
						idMetodoAguardeInvocar, PersistenciaFiscalPVA
								.getSingleton(), new Object[] { bdIndividual });
		try {
			nomePersistencia = (String) janelaAguarde.iniciar();
		} catch (ExcecaoProcessoInterrompido e1) {
			// Here an interruption of database creation surfaces as an internal-system error,
			// whereas the block import reports it as a cancelled process.
			throw FabricaExcecao.getExcecaoErroInternoSistema(e1);
		}
		resultado.setNomePersistencia(nomePersistencia);
		// This must come before the configuration is derived, since the configuration is built
		// from the entity's current database name.
		bdIndividual.setNomeBD(nomePersistencia);
		ConfiguracaoConexaoPersistencia configsCamadaPersistencia = PersistenciaEscrituracaoFiscal
				.getConfiguracaoCamadaPersistenciaVep(bdIndividual);
		try {
			Map<String, List<Inconsistencia>> mapErros = FachadaVepModuloValidador
					.importarArquivo(leitorEscrituracao, bdIndividual
							.getDescritor(), cid, nomePersistencia,
							maximoErros, maximoAdvertencias,
							configsCamadaPersistencia, mostrarProgresso, sessao);
			if (mapErros.size() == 0) {
				resultado.setImportado(true);
			} else {
				resultado.setMapErros(mapErros);
			}
		} catch (ExcecaoRegistroCorrompido erc) {
			throw erc;
		} catch (ExcecaoVEP e) {
			// Past the inconsistency limit the result stays not imported, for the report.
			if (!(e instanceof ExcecaoMaximoInconsistenciasUltrapassado)) {
				throw FabricaExcecao.getExcecaoErroInternoSistema(e);
			}
		}
		return resultado;
	}
	
	/**
	 * Same flow as importarArquivo, with two differences: the wait dialog also receives the
	 * descriptor date, and the import uses the descriptor passed in rather than the entity's own.
	 */
	private static ResultadoValidacao importarArquivoOie(
			ILeitorEscrituracao leitorEscrituracao,
			IEntidadeBancoDadosIndividual bdIndividual, Date dataDescritor, DescritorEscrituracao descritor,
			IMostrarProgresso mostrarProgresso, int maximoErros,
			int maximoAdvertencias, String idMetodoAguardeInvocar, SessaoVep sessao)
			throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado {
		ResultadoValidacao resultado = new ResultadoValidacao();
		resultado.setImportado(false);
		InputStream configCoordenador = FachadaValidadorSPEDFiscal.class
				.getResourceAsStream(COORDENADOR_IMPORTACAO);
		ICoordenadorLeitura coordenador = null;
		CoordenadorImportacaoDefault cid;
		try {
			cid = new CoordenadorImportacaoDefault(
					new ConfiguracoesCoordenador(configCoordenador));
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoErroInternoSistema(e);
		}
		String nomePersistencia = null;
		DialogAguarde janelaAguarde = DialogAguarde
				.getNewDialogAguarde(
						PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
						idMetodoAguardeInvocar, PersistenciaFiscalPVA
								.getSingleton(), new Object[] { bdIndividual, dataDescritor});
		try {
			nomePersistencia = (String) janelaAguarde.iniciar();
		} catch (ExcecaoProcessoInterrompido e1) {
			throw FabricaExcecao.getExcecaoErroInternoSistema(e1);
		}
		resultado.setNomePersistencia(nomePersistencia);
		// The new name must be on the entity before the configuration below is taken from it.
		bdIndividual.setNomeBD(nomePersistencia);
		ConfiguracaoConexaoPersistencia configsCamadaPersistencia = PersistenciaEscrituracaoFiscal
				.getConfiguracaoCamadaPersistenciaVep(bdIndividual);
		try {
			Map<String, List<Inconsistencia>> mapErros = FachadaVepModuloValidador
					.importarArquivo(leitorEscrituracao, descritor, cid, nomePersistencia,
							maximoErros, maximoAdvertencias,
							configsCamadaPersistencia, mostrarProgresso, sessao);
			if (mapErros.size() == 0) {
				resultado.setImportado(true);
			} else {
				resultado.setMapErros(mapErros);
			}
		} catch (ExcecaoRegistroCorrompido erc) {
			throw erc;
		} catch (ExcecaoVEP e) {
			// Past the inconsistency limit the result stays not imported, for the report.
			if (!(e instanceof ExcecaoMaximoInconsistenciasUltrapassado)) {
				throw FabricaExcecao.getExcecaoErroInternoSistema(e);
			}
		}
		return resultado;
	}

	public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacao(
			EscrituracaoFiscal escrituracaoFiscal,
			PersistenciaEscrituracaoFiscal persistenciaEscrituracao) {
		return null;
	}

	public static void exportarEscrituracao(
			EscrituracaoFiscal escrituracaoFiscal, String caminhoArquivoDestino) {
	}

}
