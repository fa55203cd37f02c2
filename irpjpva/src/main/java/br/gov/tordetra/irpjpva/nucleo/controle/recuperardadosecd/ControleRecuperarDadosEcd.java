package br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoAssinatura;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.insercaolote.ControleInsercaoLoteRegistrosEspecificados;
import br.gov.tordetra.comum.progresso.AcaoProgressivaComTitulo;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.comum.util.UtilDataInfra;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumFormaEcd;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Ecd;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.InconsistenciaEcd;
import br.gov.tordetra.sped.irpjpva.infra.descritor.EnumXmlDescritorEcd;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaContasRef;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.init.InicializacaoSistema;
import br.gov.tordetra.sped.irpjpva.nucleo.util.UtilCriacao;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.regras.ecd.RegraC155SaldoAnteriorNaoExiste;
import br.gov.tordetra.sped.irpjpva.validador.regras.ecd.RegraC155SaldoEntreEcdDivergente;
import br.gov.tordetra.sped.irpjpva.validador.regras.ecd.RegraC155SfZeroComSaldoMudancaPcC155;
import br.gov.tordetra.sped.irpjpva.validador.regras.ecd.RegraC155SfZeroComSaldoMudancaPcC157;
import br.gov.tordetra.sped.irpjpva.validador.regras.ecd.RegraC155SfZeroSemRefMudancaPc;
import br.gov.tordetra.sped.irpjpva.validador.regras.ecd.RegraC157SaldoAnteriorNaoExiste;
import br.gov.tordetra.sped.irpjpva.validador.regras.ecd.RegraContaNaoExistePosterior;
import br.gov.tordetra.sped.irpjpva.validador.regras.ecd.RegraContaPatrimonialSemNatureza;
import br.gov.tordetra.sped.irpjpva.validador.regras.ecd.RegraContaResultadoSemNatureza;
import br.gov.tordetra.sped.irpjpva.validador.regras.ecd.RegraContaVelhaNoPlanoNovoComC157;
import br.gov.tordetra.sped.irpjpva.validador.regras.ecd.RegraCtaCcusEcdAnteriorDivergenteAbstract;
import br.gov.tordetra.sped.irpjpva.validador.regras.ecd.RegraCtaCcusEcdPosteriorNaoExisteAbstract;
import br.gov.tordetra.sped.irpjpva.validador.regras.ecd.RegraCtaRefEcdNaoExiste;
import br.gov.tordetra.sped.irpjpva.validador.regras.ecd.RegraCtaRefOutroPlanoAbstract;
import br.gov.tordetra.sped.irpjpva.validador.regras.ecd.RegraEcdSaldosForaPeriodoFiscal;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.LeitorArquivoHierarquicoInputStream;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.controles.IControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleOcorrencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Classe responsavel por controlar a recuperacao e replicacao dos dados das ECDs.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_ECF", versaoInicial = 1, versaoFinal = 2)
@VersaoServico(interfaceServico=IControleRecuperarDadosEcd.class, versao = 1)
public class ControleRecuperarDadosEcd extends AcaoProgressivaComTitulo<Object, Object> implements IControleRecuperarDadosEcd {
	private static final String SEPARADOR = System.getProperty("file.separator");
	public static final String AGUARDE_RECUPERAR_LISTA_ECDS = "Recuperando lista de ECDs...";
	public static final String AGUARDE_RECUPERAR_DADOS_ASSINATURA = "Recuperando dados da assinatura...";
	public static final String AGUARDE_VALIDAR_ECD_RECUPERADAS  = "Validando ECDs recuperadas...";
	public static final String AGUARDE_GERAR_BLOCO_E  = "Gerando Bloco E...";

	/**Registro 0010 do Bloco 0 da ECF */
	private Registro					registro0010;

	/**Registro 0020 do Bloco 0 da ECF */
	private Registro registro0020;

	/** Interface com a persistência */
	protected IPersistencia 				persistencia;

	/** Interface com a persistência */
	protected PersistenciaEscrituracao 		persistenciaEscrituracao;

	/** Variável que guarda dados gerais da ECF */
	protected Escrituracao					escrituracao;

	/** lista com as ecds do computador escolhido pelo usuario */
	private List<Ecd>			ecds;

	/** Ecd atual sendo processado pela acao progressiva */
	private Object						objetoProcessado;

	/** variável que controla a leitura da ECD **/
	private LeitorArquivoHierarquicoInputStreamRecuperarEcd leitor					= null;

	/** indica se deve replicar os dados das ECDs */
	private boolean 					replicarDados 								= false;

	/** se é valido para a geracao do arquivo EFD-IRPJ */
	private boolean 					valido 										= false;

	/** se deve mostrar o relatorio de erros de replicacao de ECD */
	private boolean exibirRelatorio 												= false;

	/** Período selecionado para a recuperação */
	private String periodoSelecionado = null;

	/** Fábrica de objetos */
	protected FabricaObjetosVep fabricaObjetos = null;

	public boolean isReplicarDados() {
		return replicarDados;
	}

	public void setFabricaObjetos(FabricaObjetosVep fabricaObjetos) {
		this.fabricaObjetos = fabricaObjetos;
	}

	public void setReplicarDados(boolean replicarDados) {
		this.replicarDados = replicarDados;
	}

	public void setPeriodoSelecionado(String periodoSelecionado) {
		this.periodoSelecionado = periodoSelecionado;
	}

	public void setEcds(List<Ecd> ecds) {
		this.ecds = ecds;
	}


	/**
	 * @param persistencia the persistencia to set
	 */
	public void setPersistencia(IPersistencia persistencia) {
		this.persistencia = persistencia;
	}

	public void setPersistenciaEscrituracao(PersistenciaEscrituracao persistenciaEscrituracao) {
		this.persistenciaEscrituracao = persistenciaEscrituracao;
	}

	/**
	 * @param registro0010 the registro0010 to set
	 */
	public void setRegistro0010(Registro registro0010) {
		this.registro0010 = registro0010;
	}

	/**
	 * @param registro0020 the registro0020 to set
	 */
	public void setRegistro0020(Registro registro0020) {
		this.registro0020 = registro0020;
	}

	/**
	 * @param escrituracao the escrituracao to set
	 */
	public void setEscrituracao(Escrituracao escrituracao) {
		this.escrituracao = escrituracao;
	}

	public boolean isValido() {
		return valido;
	}

	public void setValido(boolean valido) {
		this.valido = valido;
	}

	/**
	 * Copia o banco da master da ECD para o banco da master do IRPJ
	 * @throws IOException
	 */
	@Aguarde(tituloJanela="Aguarde...", tituloAcao=AGUARDE_RECUPERAR_LISTA_ECDS, identificador=AGUARDE_RECUPERAR_LISTA_ECDS)
	public void copiarMasterEcd() throws IOException {
		String caminhoEcd= InicializacaoSistema.getSingleton().obterCaminhoEcd();
		if (caminhoEcd==null) {
			return;
		}

		String caminhoBaseBancoEcd = caminhoEcd+SEPARADOR+"mysql"+SEPARADOR+"data";

		PersistenciaPVA.getSingleton();

		String caminhoBancoMasterEcd = caminhoBaseBancoEcd+SEPARADOR+"master";

		// The destination is relative to the process working directory, and the table is renamed
		// from escrituracao to ecd.
		String caminhoBancoMasterIrpj = new File("").getAbsolutePath()+SEPARADOR+"mysql"+SEPARADOR+"data"+SEPARADOR+"master";

		String caminhoOrigem = null;
		String caminhoDestino = null;
		try{
			//Copiando arquivo da tabela
			caminhoOrigem = caminhoBancoMasterEcd + SEPARADOR + "escrituracao.frm";
			caminhoDestino = caminhoBancoMasterIrpj + SEPARADOR + "ecd.frm";
			copiaArquivo(caminhoOrigem, caminhoDestino);

			//Copiando arquivo da tabela
			caminhoOrigem = caminhoBancoMasterEcd + SEPARADOR + "escrituracao.MYD";
			caminhoDestino = caminhoBancoMasterIrpj + SEPARADOR + "ecd.MYD";
			copiaArquivo(caminhoOrigem, caminhoDestino);

			//Copiando arquivo da tabela
			caminhoOrigem = caminhoBancoMasterEcd + SEPARADOR + "escrituracao.MYI";
			caminhoDestino = caminhoBancoMasterIrpj + SEPARADOR + "ecd.MYI";
			copiaArquivo(caminhoOrigem, caminhoDestino);

			//Realizando reparo na tabela do IRPJ
			persistencia.getRegistroDAO().executarAlteracao(EnumQueries.REPAIR_TABLE_MASTER_ECD.name(), new ArrayList<ParametroCampoValor>());
		}
		catch(Exception e){}
	}

	/**
	 * Lê as informações das ECDs e insere na master do IRPJ
	 * @throws ExcecaoManipulacaoArquivo
	 * @throws ExcecaoAcessoPersistencia
	 * @throws FileNotFoundException
	 * @throws ExcecaoRegistroCorrompido
	 * @throws ExcecaoLeitorEscrituracao
	 * @throws ExcecaoProcessoCanceladoOuFechado
	 */
	public void carregarDadosEcds()
			throws ExcecaoManipulacaoArquivo, ExcecaoAcessoPersistencia, FileNotFoundException,
			ExcecaoRegistroCorrompido, ExcecaoLeitorEscrituracao, ExcecaoProcessoCanceladoOuFechado{

		//Obtém o descritor da ECD
		DescritorEscrituracao descritorEcd = getDescritorEcd();
		IControleOcorrencia controleOcorrencia = null;

		controleOcorrencia = new ControleOcorrencia(descritorEcd);
		//Gerando um array com todos os id de registros do Bloco da ECD, com exceção do 0000, C010 e C030
		List<String> listaIdRegistros = new ArrayList<String>();
		for (String idMetadadosRegistro : descritorEcd.getListaIdRegistros()) {
			// These three records are not copied as records. Their data is folded into the C040
			// built for each ECD.
			if(idMetadadosRegistro.equals("0000") || idMetadadosRegistro.equals("C010") || idMetadadosRegistro.equals("C030"))
				continue;

			listaIdRegistros.add(idMetadadosRegistro);
			//Obtendo o metadadosRegistro do registro especificado
			MetadadosRegistro metadadosRegistro = descritorEcd.getMetadadosRegistro(idMetadadosRegistro);

			//Só entra para os registros que também existem no descritor da ECF
			if(escrituracao.getDescritor().getMetadadosRegistro(idMetadadosRegistro) != null){
				//id atual do registro especificado
				long incremento = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro);
				//Atualiza o id do registro especificado
				controleOcorrencia.incrementaOcorrenciaRegistro(metadadosRegistro, incremento);
			}
		}

		//Inicializa o controle de inserção com o descritor e a persistência
		IControleInsercaoLote controleInsercaoLoteEcd = new ControleInsercaoLoteRegistrosEspecificados(descritorEcd, persistencia, controleOcorrencia, listaIdRegistros);

		//Cria arquivos temporários de inserção por tipo de registro
		controleInsercaoLoteEcd.criarArquivosTemporarios();

		IIteradorRegistro registros = persistencia.getRegistroDAO().selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro("C040"));

		List<Ecd> excluidas = new ArrayList<Ecd>();

		for(Registro registro : registros){
			for(Ecd ecd : ecds){
				Date dataIniC040 = UtilData.converterDataSped2Date(registro.getCampo("DT_INI").getValor());
				Date dataFinC040 = UtilData.converterDataSped2Date(registro.getCampo("DT_FIN").getValor());

				// An ECD whose hash is already in a C040 is dropped from the load list. The break
				// stops the inner loop, so one stored C040 matches at most one ECD.
				if(ecd.getHashArquivoSemAssinatura().equals(registro.getCampo("HASH_ECD").getValor()) ){
					excluidas.add(ecd);
					break;
				}
				else if(!ecd.getHashArquivoSemAssinatura().equals(registro.getCampo("HASH_ECD").getValor()) 
						&& UtilData.existeIntersecao(ecd.getDataInicial(), ecd.getDataFinal(), dataIniC040, dataFinC040)){
					// A stored C040 with a different hash whose dates intersect an incoming ECD is
					// deleted, with all its descendants. This is done before the new data is
					// inserted.
					removerRegistroEFilhosSemRecursao(registro.getMetadadosRegistro(), registro.getId(), registro.getId());
				}
			}
		}

		registros.fechar();

		// The matched ECDs are removed after the iteration ends, not inside the loop over the same
		// list.
		for(Ecd ecd : excluidas)
			ecds.remove(ecd);

		for(Ecd ecd : ecds){
			objetoProcessado = ecd;
			FileInputStream fis = new FileInputStream(new File(ecd.getLocalizacaoArquivo()));

			//Obtém o descritor da ECD
			descritorEcd = getDescritorEcd(ecd.getIdDescritor());

			leitor =  new LeitorArquivoHierarquicoInputStreamRecuperarEcd(fis, descritorEcd, escrituracao.getDescritor());

			//Montando o C040 da ecd com id 1
			Registro regC040 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("C040"));
			regC040.getCampo("HASH_ECD").setValor(ecd.getHashArquivoSemAssinatura());
			regC040.getCampo("DT_INI").setValor(UtilData.converterDate2DataSped(ecd.getDataInicial()));
			regC040.getCampo("DT_FIN").setValor(UtilData.converterDate2DataSped(ecd.getDataFinal()));
			regC040.getCampo("IND_SIT_ESP").setValor(ecd.getIndSitEsp());

			Campo campo = regC040.getCampo("IDENT_MF");
			// Some ECF layouts lack these C040 fields, so each one is filled only if it exists.
			if(campo != null) campo.setValor(ecd.getIdentMf());

			campo = regC040.getCampo("COD_PLAN_REF");
			if(campo != null) campo.setValor(ecd.getCodPlanRef());

			campo = regC040.getCampo("IND_ESC_CONS");
			if(campo != null) campo.setValor(ecd.getIndEscCons());

			campo = regC040.getCampo("IND_CENTRALIZADA");
			if(campo != null) campo.setValor(ecd.getIndCentralizada());

			campo = regC040.getCampo("IND_MUDANCA_PC");
			if(campo != null) campo.setValor(ecd.getIndMudancaPc());

			regC040.getCampo("CNPJ").setValor(ecd.getCnpj());

			//Registro0000
			Registro registro = leitor.getProximoRegistroSemDispararObservadores();
			
			//Inserindo informações do 0000 no C040 para leiautes da ECF acima de 7000
			obtemDadosEcd0000Leiaute8(regC040,registro);			

			//Inserindo C040 na master
			persistencia.getRegistroDAO().inserir(regC040);

			//Variável que guarda o id do descritor da ECD
			int idDescritorEcd = Integer.parseInt(descritorEcd.getId());

			//Variável que guarda o id do descritor da ECF
			int idDescritorEcf = Integer.parseInt(escrituracao.getDescritor().getId());

			//Boolean que indica se existem diferenças no registro C051 entre a ECD e a ECF
			boolean leiautesDiferentesC051 = (idDescritorEcd > 1 && idDescritorEcf < 7000);

			// Reading stops at C990, so only records up to the end of block C are loaded.
			while(!leitor.isFimDaEscrituracao() && !registro.getLinhaLida().startsWith("|C990|")){
				if(registro.isRegistro()){
					String nomeRegistro = registro.getMetadadosRegistro().getId();
					//O registro tipo 0000 não é recuperado das ECDs
					if(nomeRegistro.equals("0000")){
						// The reader is advanced before every continue, otherwise the loop would
						// reread the same record forever.
						registro = leitor.getProximoRegistro(); 
						continue;
					}
					//Inserindo o indicador de escrituração e versão de layout da ECD no registro C040
					else if(nomeRegistro.equals("C010")){

						//Atualizando o C040 inserido anteriormente
						regC040.getCampo("IND_ESC").setValor(registro.getCampo("IND_ESC").getValor());
						regC040.getCampo("COD_VER_LC").setValor(registro.getCampo("COD_VER_LC").getValor());
						// C040 is already inserted, so data from C010 and C030 updates it in
						// place.
						persistencia.getRegistroDAO().atualizar(regC040);
						registro = leitor.getProximoRegistro(); 
						continue;
					}
					//Inserindo os dados simplificados da ECD (no C030) no registro C040
					else if(nomeRegistro.equals("C030")){

						//Atualizando o C040 inserido anteriormente
						regC040.getCampo("NUM_ORD").setValor(registro.getCampo("NUM_ORD").getValor());
						regC040.getCampo("NIRE").setValor(registro.getCampo("NIRE").getValor());
						regC040.getCampo("NAT_LIVR").setValor(registro.getCampo("NAT_LIVR").getValor());
						persistencia.getRegistroDAO().atualizar(regC040);
						registro = leitor.getProximoRegistro(); 
						continue;
					}
					else if (nomeRegistro.equals("C155") || nomeRegistro.equals("C157") || nomeRegistro.equals("C355") )
						registro.getCampo("LINHA_ECD").setValor(String.valueOf(registro.getNumeroLinhaArquivo()));

					//Montando o registro C051 no formato de acordo com a ECF 
					if(leiautesDiferentesC051 && nomeRegistro.equals("C051")){
						Registro regC051 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("C051"));
						regC051.getCampo("COD_CCUS").setValor(registro.getCampo("COD_CCUS").getValor());
						regC051.getCampo("COD_CTA_REF").setValor(registro.getCampo("COD_CTA_REF").getValor());
						regC051.getCampo("COD_PLAN_REF").setValor(registro.getCampo(3).getValor());
						registro = regC051;
					}

					//Incrementando os ids do registro
					controleOcorrencia.incrementaOcorrenciaRegistro(registro);
					// The id comes from the occurrence counter after incrementing, so ids per
					// record type are consecutive and continue after existing rows.
					registro.setId(controleOcorrencia.getOcorrenciaRegistro(registro.getMetadadosRegistro().getId()));

					//Setando o id do registro pai dentro do registro
					MetadadosRegistro metadadosRegistroPai = registro.getMetadadosRegistro().getMetadadosRegistroPai();

					// The parent defaults to this ECD's C040. Records whose metadata has a parent
					// get the current occurrence id of that parent type instead, which relies on
					// file order putting a parent before its children.
					registro.setIdPai(regC040.getId());
					if(metadadosRegistroPai!= null)
						registro.setIdPai(controleOcorrencia.getOcorrenciaRegistro(metadadosRegistroPai.getId()));

					//Insere o registro no arquivo temporário correto
					controleInsercaoLoteEcd.insereRegistroEmArquivoTemporario(registro);
				}
				registro = leitor.getProximoRegistro();
			}
		}
		//Descarregando todos os arquivos temporários de inserção rápida para o banco
		controleInsercaoLoteEcd.realizaFlushArquivosTemporariosParaBanco();

		//Remove arquivos temporários
		controleInsercaoLoteEcd.removeArquivosTemporarios();
	}

	
	/**
	 * Método que remove todos os registros especificados por parâmetro que possuem id entre idInicial e idFinal, além dos filhos de cada registro, buscando os filhos pela faixa de id_pai
	 * @param metadadosRegistro
	 * @param idInicial
	 * @param idFinal
	 */
	private void removerRegistroEFilhosSemRecursao(MetadadosRegistro metadadosRegistro, long idInicial, long idFinal) {
		List<MetadadosRegistro> filhos = metadadosRegistro.getMetadadosRegistros();

		for (MetadadosRegistro metadadosRegistroFilho : filhos) {
			List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
			// Children are found by the ID_PAI range [idInicial, idFinal], both ends included.
			parametros.add(new FiltroCampoValorComparador("ID_PAI", String.valueOf(idInicial), EnumComparadores.MAIORIGUAL));
			parametros.add(new FiltroCampoValorComparador("ID_PAI", String.valueOf(idFinal), EnumComparadores.MENORIGUAL));
			List<ParametrosOrdenacao> ordenacao = new ArrayList<ParametrosOrdenacao>();
			ordenacao.add(new ParametrosOrdenacao("CAST(ID AS UNSIGNED)", EnumOrdenacaoConsulta.ASCENDENTE));

			IIteradorRegistro registros = persistencia.getRegistroDAO().selecionar(metadadosRegistroFilho, parametros, ordenacao);
			
			// Two queries, ascending and descending by numeric ID, give the first and the last
			// child. Their range is then used to recurse one level down, which assumes a parent's
			// children have contiguous ids.
			Registro regPrimeiroFilho = registros.proximo();

			ordenacao = new ArrayList<ParametrosOrdenacao>();
			ordenacao.add(new ParametrosOrdenacao("CAST(ID AS UNSIGNED)", EnumOrdenacaoConsulta.DESCENDENTE));
			registros = persistencia.getRegistroDAO().selecionar(metadadosRegistroFilho, parametros, ordenacao);

			Registro regUltimoFilho = registros.proximo();

			registros.fechar();
			if (regPrimeiroFilho != null && regUltimoFilho != null) {
				long primeiroIdFilho = regPrimeiroFilho.getId();
				long ultimoIdFilho = regUltimoFilho.getId();
				removerRegistroEFilhosSemRecursao(metadadosRegistroFilho, primeiroIdFilho, ultimoIdFilho);
			}
		}

		// Children are deleted before the parents. An empty child range skips the recursion, but
		// the parents are still deleted.
		List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
		parametros.add(new FiltroCampoValorComparador("ID", String.valueOf(idInicial), EnumComparadores.MAIORIGUAL));
		parametros.add(new FiltroCampoValorComparador("ID", String.valueOf(idFinal), EnumComparadores.MENORIGUAL));

		//Excluindo os registros do metadadosRegistro
		persistencia.getRegistroDAO().removerTodos(metadadosRegistro, parametros);
	}
	
	/**
	 * Metodo que insere no registro c040 as informacoes do 0000 quando o leiaute da ECF for acima de 7000
	 * @param regC040
	 * @param reg0000
	 */
	private void obtemDadosEcd0000Leiaute8(Registro regC040, Registro reg0000 )  {				
		if( Integer.parseInt(escrituracao.getDescritor().getId()) > 7000){
			regC040.getCampo("IND_ESC_CONS").setValor(reg0000.getCampo("IND_ESC_CONS").getValor());
			regC040.getCampo("IND_CENTRALIZADA").setValor(reg0000.getCampo("IND_CENTRALIZADA").getValor());
			regC040.getCampo("IND_MUDANCA_PC").setValor(reg0000.getCampo("IND_MUDANCA_PC").getValor());
			regC040.getCampo("COD_PLAN_REF").setValor(reg0000.getCampo("COD_PLAN_REF").getValor());
		}	
	}

	/**
	 * Obtém o descritor padrão da ECD
	 * @return Descritor
	 */
	protected DescritorEscrituracao getDescritorEcd(){
		DescritorEscrituracao descritorEcd = EnumXmlDescritorEcd.getDescritor(1);
		return descritorEcd;
	}
	
	/**
	 * Obtém o descritor da ECD de acordo com a versão do leiaute
	 * @param idDescritor
	 * @return Descritor
	 */
	protected DescritorEscrituracao getDescritorEcd(Integer idDescritor){
		DescritorEscrituracao descritorEcd;

		// Layout ids up to 8000 use descriptor 1, and higher ones use descriptor 2. obtemEcd sets
		// 8001 for a 23-field 0000, which selects descriptor 2.
		if(idDescritor<=8000)
			descritorEcd = EnumXmlDescritorEcd.getDescritor(1);
		else
			descritorEcd = EnumXmlDescritorEcd.getDescritor(2);
		
		return descritorEcd;
	}

	/**
	 * Método que informa todos os períodos tributáveis para recuperação.
	 * @return
	 */
	public List<String> periodosParaRecuperacao() {

		Set<String> periodos = new HashSet<String>();

		//FORMA_APUR, OPT_REFIS,TIP_ESC_PRE, FORMA_TRIB, APUR_CSLL, FORMA_APUR_I, FORMA_TRIB_PER, MES_BAL_RED
		String formaApur = registro0010.getCampo("FORMA_APUR").getValor();
		String optRefis = registro0010.getCampo("OPT_REFIS").getValor();
		String tipEscPre = registro0010.getCampo("TIP_ESC_PRE").getValor();
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
		String apurCsll = registro0010.getCampo("APUR_CSLL").getValor();
		String formaApurI = registro0010.getCampo("FORMA_APUR_I").getValor();
		String formaTribPer = registro0010.getCampo("FORMA_TRIB_PER").getValor();
		String mesBalRed = registro0010.getCampo("MES_BAL_RED").getValor();

		int trimestreInicial = UtilData.getTrimestre(UtilData.converterDate2DataSped(escrituracao.getDataInicial()));

		int trimestreFinal = UtilData.getTrimestre(UtilData.converterDate2DataSped(escrituracao.getDataFinal()));

		//SE (apurCsll = T ou formaApurI = T) E Tipo Escrituracao = Escrita Contábil: todos os trimestres da escrituração
		if((apurCsll.equals("T") || formaApurI.equals("T")) && tipEscPre.equals("C")){

			//Trimestre fictício para o balanço de redução.
			periodos.add("T00");
			for (int i = trimestreInicial; i <= trimestreFinal; i++) 
				periodos.add( "T" + String.format("%02d", (i)));

		}

		//SE TAG(formaApur) = T
		if(formaApur.equals("T") ){

			//Trimestre fictício para o balanço de redução.
			periodos.add("T00");
			// Each quarter is one letter, so indexes are used only when there are exactly 4
			// letters.
			if(formaTribPer.length() == 4){
				for (int i = trimestreInicial; i <= trimestreFinal; i++) {
					//Inclui os trimestres com TAG(formaTribPer) = R ou, se Tipo Escrituração = Escrita Contábil, com TAG(formaTribPer) = P
					if((formaTribPer.charAt(i-1)) == 'R' || (formaTribPer.charAt(i-1)) == 'P' && tipEscPre.equals("C"))
						periodos.add( "T" + String.format("%02d", (i)));
				}
			}
					
		}
		
		//Se formaApur = A || ((apurCsll = A || formaApurI = A) && tipEscPre = C)
		if((formaApur.equals("A")) || (apurCsll.equals("A") || formaApurI.equals("A")) && tipEscPre.equals("C")){

			periodos.add("A00");

			int mesInicial = UtilData.pegaMes(UtilData.converterDate2DataSped(escrituracao.getDataInicial()));
			int mesFinal = UtilData.pegaMes(UtilData.converterDate2DataSped(escrituracao.getDataFinal()));
			// MES_BAL_RED holds one letter per month and is used only when all 12 are present. 'B'
			// marks a month that becomes its own annual period.
			if(mesBalRed.length() == 12){
				for (int i = mesInicial; i <= mesFinal; i++) 
					if(mesBalRed.charAt(i-1) == 'B')
						periodos.add("A"+ String.format("%02d", (i)));
					
			}		
		}

		//SE FormaApur == A e formaTrib == 3 ou 4 e optRefis == S e tipEscPre = C: trimestres com TAG(formaTribPer) = P
		if((formaTribPer.length() == 4 && (formaApur.equals("A"))) && (formaTrib.equals("3") || formaTrib.equals("4")) && (optRefis.equals("S")) && (tipEscPre.equals("C"))){
			for(int i = trimestreInicial; i <= trimestreFinal; i++) 
				if((formaTribPer.charAt(i-1)) == 'P')
					periodos.add("T"+ String.format("%02d", (i)));
				
		}

		if(apurCsll.equals("D") && formaApurI.equals("D") && tipEscPre.equals("C"))
			periodos.add("A00");


		//Tag(formaApur) = A: trimestres com TAG(formaTribPer) = P
		if(formaApur.equals("A") && (formaTribPer.length() == 4)){

			for (int i = trimestreInicial; i <= trimestreFinal; i++) 

				if(formaTribPer.charAt(i-1) == 'P')
					periodos.add("T"+ String.format("%02d", (i)));
					
		}

		// Duplicates are removed by the set, and the result is sorted as text: A00 < A05 < T00 <
		// T01.
		return asSortedList(periodos);
	}

	/**
	 * Ordena a lista
	 * @param c
	 * @return
	 */
	public static <T extends Comparable<? super T>> List<T> asSortedList(Collection<T> c) {
		List<T> list = new ArrayList<T>(c);
		java.util.Collections.sort(list);
		return list;
	}

	/**
	 * Calcula a data inicial do período selecionado.
	 * @return data
	 */
	public Date obterDataInicialPeriodo(){

		String dataIni0000 = UtilData.converterDate2DataSped(escrituracao.getDataInicial());
		String data = "";	
		if(periodoSelecionado.startsWith("T")){
			// T00 is the balance-reduction period. Its start is the smallest K030 start date, not
			// a calendar quarter.
			if(periodoSelecionado.equals("T00")){

				/*
				 * Busca a menor data inicial do K030 para ser a data inicial do balanço de redução.
				 */
				List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
				try {
					IIteradorRegistro iterador = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_MIN_MAX_K030.name(), parametros);
					Registro reg;
					reg= (Registro) iterador.next();
					if(reg!=null)
						data = reg.getCampo("DT_INI").getValor();
					iterador.fechar();
				} catch (ExcecaoAcessoPersistencia e) {
					TratadorExcecao.getSingleton().tratarExcecao(e);
				}
			}
			//Para um trimestre específico, a data inicial é o primeiro dia do trimestre ou a data inicial do 0000
			else{
				// First month of the chosen quarter is n*3-2. T03 gives month 7, and T01 gives
				// month 1. The date used is the later of that month's first day and the
				// bookkeeping start.
				int trimestre = (Integer.parseInt(periodoSelecionado.substring(1)))*3-2;
				int ano = UtilData.pegaAno(UtilData.converterDate2DataSped(escrituracao.getDataInicial()));
				String primeiroDiaMes = UtilData.getDataPrimeiroDiaDoMes(trimestre, ano);

				//Por padrão, o primeiro dia do trimestre é a data inicial
				data = primeiroDiaMes;

				//Se a data inicial da escrituração for posterior, ela é usada
				if(UtilData.data1MaiorData2(dataIni0000, primeiroDiaMes))
					data = dataIni0000;		
			}
		}
		//Período anual: data inicial da escrituração ou início do trimestre especial
		else{
			
			data = dataIni0000;
			
			//Recuperar primeiro mês do trimestre especial			
			int trimestre = registro0010.getCampo("FORMA_TRIB_PER").getValor().indexOf('E');
			
			//Somente entrará no IF quando existir trimestre especial (diferente de -1).
			if(trimestre != -1){
				String primeiroDiaMes = UtilData.getDataPrimeiroDiaDoMes((trimestre*3)+1, UtilData.pegaAno(dataIni0000));
				
				// The special quarter's start replaces the bookkeeping start only when it is
				// later.
				if(UtilData.data1MaiorData2(primeiroDiaMes,dataIni0000))
					data = primeiroDiaMes;			
			}			
		}

		return UtilData.converterDataSped2Date(data);
	}

	/**
	 * Calcula a data final do período selecionado.
	 * @return data
	 */
	public Date obterDataFinalPeriodo(){

		String data = "";

		// Both T00 and A00 end with "00". They take the largest K030 final date. If the query
		// returns nothing, the date stays empty.
		if(this.periodoSelecionado.endsWith("00")){
			/*
			 * Busca a maior data final do K030 para ser a data final do balanço de redução.
			 */
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			try {
				IIteradorRegistro iterador = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_MIN_MAX_K030.name(), parametros);
				Registro reg;
				reg= (Registro) iterador.next();
				if(reg!=null)
					data = reg.getCampo("DT_FIN").getValor();
				iterador.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
		else {
			int mes;

			//A0X
			if (periodoSelecionado.startsWith("A")){
				mes = Integer.parseInt(periodoSelecionado.substring(1));
			}
			//T0X
			else{
				int trimestre = (Integer.parseInt(periodoSelecionado.substring(1)));
				// Last month of the chosen quarter is n*3, so T02 gives month 6. For annual
				// periods, A05 uses month 5 directly. The result is capped at the bookkeeping's
				// final date.
				mes= trimestre*3;
			}

			int ano = UtilData.pegaAno(UtilData.converterDate2DataSped(escrituracao.getDataInicial()));
			String ultimoDiaMes = UtilData.getDataUltimoDiaDoMes(mes, ano);

			String dataFin0000 = UtilData.converterDate2DataSped(escrituracao.getDataFinal());

			data = ultimoDiaMes;	
			//Tratando a data final da escrituração
			if(UtilData.data1MenorData2(dataFin0000, ultimoDiaMes))
				data = dataFin0000;
		}

		return UtilData.converterDataSped2Date(data);
	}

	/**
	 * Calcula os períodos para o periodo selecionado.
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public void calcularPeriodos() throws ExcecaoAcessoPersistencia{
		calcularOuObterListaPeriodos(true);
	}

	/**
	 * Obtém a lista dos períodos para o periodo selecionado.
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public List<String> obterPeriodos() throws ExcecaoAcessoPersistencia{
		return calcularOuObterListaPeriodos(false);
	}

	/**
	 * Calcula a lista dos períodos para o periodo selecionado ou obtém essa lista
	 * dependendo do parâmetro calcular.
	 * @throws ExcecaoAcessoPersistencia 
	 */
	private List<String> calcularOuObterListaPeriodos(boolean calcular) throws ExcecaoAcessoPersistencia
	{
		List<String> listaPeriodos = new ArrayList<String>();

		//FORMA_APUR, APUR_CSLL,FORMA_APUR_I,MES_BAL_RED, FORMA_TRIB_PER, FORMA_TRIB,TIP_ESC_PRE

		String formaApur =  registro0010.getCampo("FORMA_APUR").getValor();
		String apurCsll = registro0010.getCampo("APUR_CSLL").getValor();
		String formaApurI = registro0010.getCampo("FORMA_APUR_I").getValor();
		String mesBalRed = registro0010.getCampo("MES_BAL_RED").getValor();
		String formaTribPer = registro0010.getCampo("FORMA_TRIB_PER").getValor();
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
		String tipEscPre = registro0010.getCampo("TIP_ESC_PRE").getValor();
		String dataIni0000 = UtilData.converterDate2DataSped(escrituracao.getDataInicial());
		String dataFin0000 = UtilData.converterDate2DataSped(escrituracao.getDataFinal());

		Registro regE030 = null;
		
		boolean anualComTrimestral = false;
		
		//Se formaApur == A && Tipo ESCPre == C && formaTribPer possuir P
		if( (formaApur.equals("A")) && (tipEscPre.equals("C")) && (formaTribPer.indexOf("P") >= 0)){
			anualComTrimestral = true;
		}
		
		//Irá entrar no bloco somente se existir período anual: formaApur = A || ((apurCsll = A || formaApurI = A) && tipEscPre = C) || ((apurCsll = D || formaApurI = D) && tipEscPre = C)
		if( (formaApur.equals("A")) || (apurCsll.equals("A") || formaApurI.equals("A")) && tipEscPre.equals("C") || 
				((apurCsll.equals("D") || formaApurI.equals("D")) && tipEscPre.equals("C")))
		{
			String periodoSelecionadoReal = "A00";

			//Se o período selecionado for o A00, será considerado como o mês final da escrituração
			if(periodoSelecionado.equals("A00"))
				periodoSelecionadoReal = "A" + dataFin0000.substring(2, 4);
			else
				periodoSelecionadoReal = periodoSelecionado;

			// The E030 for A00 is written only when the effective period is the final month and
			// FORMA_TRIB is not "10". With "10", the monthly loop below covers every month
			// instead.
			if(periodoSelecionadoReal.equals("A" + dataFin0000.substring(2, 4)) && !"10".equals(formaTrib))
			{
				regE030 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("E030"));

				regE030.getCampo("DT_INI").setValor(obterDtIniA00(dataIni0000,formaTribPer));

				regE030.getCampo("DT_FIN").setValor(dataFin0000);

				regE030.getCampo("PER_APUR").setValor("A00");

				listaPeriodos.add(regE030.getCampo("PER_APUR").getValor());

				if(calcular)
				{
					// The old A00 E030 is deleted together with its E155 and E355 children before
					// the new one is inserted, so it never ends up duplicated or orphaned.
					List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
	
					filtros.add(new FiltroCampoValorComparador("PER_APUR", "A00", EnumComparadores.IGUAL));
	
					Registro reg = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(escrituracao.getDescritor().getMetadadosRegistro("E030"), filtros);
	
					if(reg != null) {
						MetadadosRegistro metadadosRegistro = null;
	
						filtros = new ArrayList<FiltroCampoValorComparador>();
						filtros.add(new FiltroCampoValorComparador("ID_PAI", String.valueOf(reg.getId()), EnumComparadores.IGUAL));
	
						metadadosRegistro =  escrituracao.getDescritor().getMetadadosRegistro("E155");
						persistencia.getRegistroDAO().removerTodos(metadadosRegistro, filtros);
	
						metadadosRegistro =  escrituracao.getDescritor().getMetadadosRegistro("E355");
						persistencia.getRegistroDAO().removerTodos(metadadosRegistro, filtros);
						
						persistencia.getRegistroDAO().remover(reg);
					}
	
					persistencia.getRegistroDAO().inserir(regE030);
				}
			}
			else if(calcular)
			{
				List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();

				filtros.add(new FiltroCampoValorComparador("PER_APUR", "A00", EnumComparadores.IGUAL));

				Registro reg = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(escrituracao.getDescritor().getMetadadosRegistro("E030"), filtros);

				
				if(reg != null)
				{
					// This reads as !a || (a && startsWith("A")), because && binds tighter than
					// ||. In annual bookkeeping with quarterly payments, the A00 row is kept when
					// a quarter is selected.
					if(!anualComTrimestral || anualComTrimestral && periodoSelecionado.startsWith("A"))
					{
						MetadadosRegistro metadadosRegistro = null;

						filtros = new ArrayList<FiltroCampoValorComparador>();
						filtros.add(new FiltroCampoValorComparador("ID_PAI", String.valueOf(reg.getId()), EnumComparadores.IGUAL));

						metadadosRegistro =  escrituracao.getDescritor().getMetadadosRegistro("E155");
						persistencia.getRegistroDAO().removerTodos(metadadosRegistro, filtros);

						metadadosRegistro =  escrituracao.getDescritor().getMetadadosRegistro("E355");
						persistencia.getRegistroDAO().removerTodos(metadadosRegistro, filtros);

						persistencia.getRegistroDAO().remover(reg);
					}
				}
			}

			//Monta os períodos mensais (A01 a A12) conforme o mesBalRed, ou todos os meses se formaTrib = 10, até o período selecionado
			for (int i = 0; ("10".equals(formaTrib) || i < mesBalRed.length()) && i < Integer.parseInt(periodoSelecionadoReal.substring(1)); i++){
				// Each character of MES_BAL_RED stands for one month, and 'B' marks a month that
				// gets its own E030.
				if( "10".equals(formaTrib) || mesBalRed.charAt(i) == 'B' )
				{
					regE030 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("E030"));
	
					String perApur = "A" + String.format("%02d", (i+1));
	
					regE030.getCampo("PER_APUR").setValor(perApur);
					regE030.getCampo("DT_INI").setValor(dataIni0000);
	
					if("10".equals(formaTrib))
						regE030.getCampo("DT_INI").setValor(UtilCriacao.montaDtIniAnual(perApur, dataIni0000));
	
					//Recuperar primeiro mês do trimestre especial			
					int trimestre = registro0010.getCampo("FORMA_TRIB_PER").getValor().indexOf('E');
	
					//Somente entrará no IF quando existir trimestre especial (diferente de -1).
					if(trimestre != -1){
						String primeiroDiaMes = UtilData.getDataPrimeiroDiaDoMes((trimestre*3)+1, UtilData.pegaAno(dataIni0000));
	
						if(UtilData.data1MaiorData2(primeiroDiaMes,dataIni0000))
							regE030.getCampo("DT_INI").setValor(primeiroDiaMes);			
					}
	
					// The period ends on the last day of month i+1, capped at the bookkeeping's
					// final date.
					String ultimoDiaMes = UtilData.getDataUltimoDiaDoMes(i + 1, UtilData.pegaAno(dataIni0000));
	
					regE030.getCampo("DT_FIN").setValor(ultimoDiaMes);		
	
					if(UtilData.data1MenorData2(dataFin0000, ultimoDiaMes))
						regE030.getCampo("DT_FIN").setValor(dataFin0000);
	
					listaPeriodos.add(regE030.getCampo("PER_APUR").getValor());
	
					if(calcular)
					{
						List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
	
						filtros.add(new FiltroCampoValorComparador("PER_APUR", regE030.getCampo("PER_APUR").getValor(), EnumComparadores.IGUAL));
	
						Registro reg = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(escrituracao.getDescritor().getMetadadosRegistro("E030"), filtros);
	
						if(reg != null) {
							MetadadosRegistro metadadosRegistro = null;
	
							filtros = new ArrayList<FiltroCampoValorComparador>();
							filtros.add(new FiltroCampoValorComparador("ID_PAI", String.valueOf(reg.getId()), EnumComparadores.IGUAL));
	
							metadadosRegistro =  escrituracao.getDescritor().getMetadadosRegistro("E155");
							persistencia.getRegistroDAO().removerTodos(metadadosRegistro, filtros);
	
							metadadosRegistro =  escrituracao.getDescritor().getMetadadosRegistro("E355");
							persistencia.getRegistroDAO().removerTodos(metadadosRegistro, filtros);
	
							persistencia.getRegistroDAO().remover(reg);
						}
	
						persistencia.getRegistroDAO().inserir(regE030);
					}
				}
			}

			//Remove os períodos mensais posteriores ao período selecionado
			if(calcular)
			{
				// Any monthly E030 after the selected month is deleted with its children, up to
				// the length of MES_BAL_RED. Selecting A06 with a 12-character MES_BAL_RED removes
				// A07 through A12.
				for(int mesAtual = Integer.parseInt(periodoSelecionadoReal.substring(1)); mesAtual < mesBalRed.length(); mesAtual++)
				{
					List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();

					filtros.add(new FiltroCampoValorComparador("PER_APUR", "A" + String.format("%02d", (mesAtual+1)), EnumComparadores.IGUAL));

					Registro reg = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(escrituracao.getDescritor().getMetadadosRegistro("E030"), filtros);

					if(reg != null)
					{
						if(!anualComTrimestral || anualComTrimestral && periodoSelecionado.startsWith("A"))
						{						
							MetadadosRegistro metadadosRegistro = null;

							filtros = new ArrayList<FiltroCampoValorComparador>();
							filtros.add(new FiltroCampoValorComparador("ID_PAI", String.valueOf(reg.getId()), EnumComparadores.IGUAL));

							metadadosRegistro =  escrituracao.getDescritor().getMetadadosRegistro("E155");
							persistencia.getRegistroDAO().removerTodos(metadadosRegistro, filtros);

							metadadosRegistro =  escrituracao.getDescritor().getMetadadosRegistro("E355");
							persistencia.getRegistroDAO().removerTodos(metadadosRegistro, filtros);

							persistencia.getRegistroDAO().remover(reg);
						}
					}
				}
			}
		}

		String trimestres = formaTribPer;
		// When CSLL or the other tax is assessed quarterly, every quarter is treated as 'R',
		// whatever FORMA_TRIB_PER says.
		if(apurCsll.equals("T") || formaApurI.equals("T"))
			trimestres = "RRRR";
		
		if(
				( periodoSelecionado.startsWith("T")  && ( formaApur.equals("T") || apurCsll.equals("T") || formaApurI.equals("T") || anualComTrimestral ))
				||
				( periodoSelecionado.equals("A00") && anualComTrimestral)
		)
		{			
			///CALCULANDO TRIMESTRES.
			if(periodoSelecionado.equals("T00") || (anualComTrimestral && periodoSelecionado.equals("A00"))){
				//Para cada trimestre da ECD.
				for (int trimestre = 0; trimestre < trimestres.length() && trimestre < 4; trimestre++){

					//Trimestres com R (se não for anual com recolhimentos trimestrais) ou com P quando tipEscPre = C
					if(!anualComTrimestral && trimestres.charAt(trimestre) == 'R' || 
							trimestres.charAt(trimestre) == 'P' && tipEscPre.equals("C"))
					{
						geraE030Trimestre(calcular, listaPeriodos, dataIni0000, dataFin0000, trimestre);
					}
				}
			}
			//Se o período for de um trimestre específico, gera somente esse trimestre
			else{
				// T01 maps to index 0, so the period code must be "T" followed by 01 to 04 here.
				int trimestre = Integer.parseInt(periodoSelecionado.substring(1)) - 1;

				if((!anualComTrimestral && trimestres.charAt(trimestre) == 'R') || (trimestres.charAt(trimestre) == 'P' && tipEscPre.equals("C")))
				{
					geraE030Trimestre(calcular, listaPeriodos, dataIni0000, dataFin0000, trimestre);
				}
			}
		}

		return listaPeriodos;
	}

	/**
   * Método responsável por obter a data inicial do período A00, a partir do trimestre R ou E de formaTribPer
   * @param dataIni0000
   * @param formaTribPer
   * @return dataCalculada para o A00
   */
  private String obterDtIniA00(String dataIni0000, String formaTribPer) {
  	
  	// The later of the first 'R' and the first 'E' decides the quarter. For "ARRE", R is at 1 and
  	// E is at 3, so index 3 gives month 10. If neither letter is present, the bookkeeping start is
  	// used.
  	int indiceTrimestre = -1, indiceR = -1, indiceE = -1;
  	indiceR = formaTribPer.indexOf("R");
  	indiceE = formaTribPer.indexOf("E");
  	
  	if(indiceR > indiceTrimestre) {
  		indiceTrimestre = indiceR;
  	}
  	if(indiceE > indiceTrimestre) {
  		indiceTrimestre = indiceE;
  	}
  	if(indiceTrimestre < 0) {
  		//Sem trimestre R ou E, usa a data inicial da escrituração
  		return dataIni0000;
  	}
  	String dataTrimestre = UtilData.getDataPrimeiroDiaDoMes((indiceTrimestre*3)+1, UtilData.pegaAno(dataIni0000));
  	
  	// The result is never earlier than the bookkeeping start date.
  	return UtilData.data1MaiorData2(dataTrimestre, dataIni0000) ? dataTrimestre : dataIni0000;
  }

	/**
   * Método responsável por gerar o E030 trimestral de acordo com o índice fornecido (trimestre começa com 0)
   * @param calcular
   * @param listaPeriodos
   * @param dataIni0000
   * @param dataFin0000
   * @param trimestre
   * @throws ExcecaoAcessoPersistencia
   */
  private void geraE030Trimestre(boolean calcular, List<String> listaPeriodos, String dataIni0000, String dataFin0000, int trimestre)
	    throws ExcecaoAcessoPersistencia
  {
  	Registro regE030 = new Registro(1L, escrituracao.getDescritor().getMetadadosRegistro("E030"));

  	String primeiroDiaMes = UtilData.getDataPrimeiroDiaDoMes((trimestre*3)+1, UtilData.pegaAno(dataIni0000));
  	regE030.getCampo("DT_INI").setValor(primeiroDiaMes);

  	//Tratando a data inicial da escrituração
  	if(UtilData.data1MaiorData2(dataIni0000, primeiroDiaMes))
  		regE030.getCampo("DT_INI").setValor(dataIni0000);			

  	// The quarter index starts at 0, so the last month is 3*(index+1). Index 1 ends in June.
  	String ultimoDiaMes = UtilData.getDataUltimoDiaDoMes(3*(trimestre+1), UtilData.pegaAno(dataIni0000));

  	regE030.getCampo("DT_FIN").setValor(ultimoDiaMes);

  	//Tratando a data final da escrituração
  	if(UtilData.data1MenorData2(dataFin0000, ultimoDiaMes))
  		regE030.getCampo("DT_FIN").setValor(dataFin0000);	

  	// Quarter index 0 becomes "T01".
  	regE030.getCampo("PER_APUR").setValor("T" + String.format("%02d", (trimestre+1)));	

  	listaPeriodos.add(regE030.getCampo("PER_APUR").getValor());

  	if(calcular)
    {
  		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();

  		filtros.add(new FiltroCampoValorComparador("PER_APUR", regE030.getCampo("PER_APUR").getValor(), EnumComparadores.IGUAL));

  		Registro reg = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(escrituracao.getDescritor().getMetadadosRegistro("E030"), filtros);

  		if(reg != null) {
  			// Only the E030 row with the same PER_APUR is replaced. Unlike the annual periods, its
  			// E155 and E355 children are not removed here.
  			persistencia.getRegistroDAO().remover(reg);
  		}

  		persistencia.getRegistroDAO().inserir(regE030);
    }
  }

	/**
	 * Obtém a lista das ECDs já recuperadas, a partir dos registros C040 do BD
	 * @return
	 * @throws ExcecaoAcessoPersistencia
	 */
	public List<Ecd> getEcdsJaRecuperadas() throws ExcecaoAcessoPersistencia {
		List<Ecd> ecds		  = new ArrayList<Ecd>();

		Ecd ecd = null;

		IIteradorRegistro regC040 = persistencia.getRegistroDAO().selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro("C040"));

		//Adicionando dados da ecd
		for(Registro registro : regC040){
			ecd = new Ecd();
			ecd.setHashArquivoSemAssinatura(registro.getCampo("HASH_ECD").getValor());
			ecd.setDataInicial(UtilData.converterDataSped2Date(registro.getCampo("DT_INI").getValor()));
			ecd.setDataFinal(UtilData.converterDataSped2Date(registro.getCampo("DT_FIN").getValor()));
			ecd.setIndSitEsp(registro.getCampo("IND_SIT_ESP").getValor());

			Campo campo = registro.getCampo("IDENT_MF");
			if(campo != null) ecd.setIdentMf(campo.getValor());
			else ecd.setIdentMf("");
			
			
			campo = registro.getCampo("COD_PLAN_REF");
			if(campo != null) ecd.setCodPlanRef(campo.getValor());
			else ecd.setCodPlanRef(null);
			
			campo = registro.getCampo("IND_ESC_CONS");
			if(campo != null) ecd.setIndEcsCons(campo.getValor());
			else ecd.setIndEcsCons(null);
			
			
			campo = registro.getCampo("IND_CENTRALIZADA");
			if(campo != null) ecd.setIndCentralizada(campo.getValor());
			else  ecd.setIndCentralizada(null);
			
			campo = registro.getCampo("IND_MUDANCA_PC");
			if(campo != null) ecd.setIndMudancaPc(campo.getValor());
			else ecd.setIndMudancaPc(null);
			
			
			ecd.setCnpj(registro.getCampo("CNPJ").getValor());
			ecd.setNumeroLivro(registro.getCampo("NUM_ORD").getValor());
			ecd.setNire(registro.getCampo("NIRE").getValor());
			ecd.setNaturezaLivro(registro.getCampo("NAT_LIVR").getValor());

			ecds.add(ecd);
		}

		regC040.fechar();

		return ecds;
	}

	/**
	 * Obtém um conjunto de mensagens com os períodos do E030 já gerados anteriormente
	 * @param ecdsSelecionadas ecds selecionadas
	 * @return
	 * @throws ExcecaoAcessoPersistencia
	 */
	public List<String> obterMensagensPeriodoJaRecuperados(List<Ecd> ecdsSelecionadas) throws ExcecaoAcessoPersistencia {

		List<String> msgRecalculo = new ArrayList<String>();

		/*
		 * Recuperando as ECDs que já estão na escrituração (registros C040)
		 */
		IIteradorRegistro regC040 = persistencia.getRegistroDAO().selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro("C040"));

		List<Ecd> ecdsSelecionadasJaExistentes = new ArrayList<Ecd>();
		for(Registro registro : regC040){
			for(Ecd ecd : ecdsSelecionadas){
				if(ecd.getHashArquivoSemAssinatura().equals(registro.getCampo("HASH_ECD").getValor()) ){
					ecdsSelecionadasJaExistentes.add(ecd);
					break;
				}
			}
		}
		regC040.fechar();

		List<Ecd> ecdsSelecionadasNovas = new ArrayList<Ecd>();
		for(Ecd ecdSelecionada: ecdsSelecionadas){
			// contains relies on Ecd.equals, which means matching the same objects taken from
			// ecdsSelecionadas.
			if(!ecdsSelecionadasJaExistentes.contains(ecdSelecionada)){
				ecdsSelecionadasNovas.add(ecdSelecionada);
			}
		}

		IIteradorRegistro regE030 = persistencia.getRegistroDAO().selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro("E030"));

		for(Registro registro : regE030)
		{
			String perApur = registro.getCampo("PER_APUR").getValor();

			//Verifica se o período já gerado está entre os períodos selecionados
			boolean periodoJaGeradoFoiSelecionadoNovamente = false;
			// obterPeriodos runs with calcular=false, so it recomputes the list for each E030 row
			// without writing anything.
			for(String periodo : obterPeriodos())
			{
				if(perApur.equals(periodo))
				{
					periodoJaGeradoFoiSelecionadoNovamente = true;
					break;
				}
			}

			if(!periodoJaGeradoFoiSelecionadoNovamente)
			{				
				// Annual periods that are no longer produced, while an annual period is selected,
				// are reported as deletions.
				if(perApur.startsWith("A") && periodoSelecionado.startsWith("A"))
					msgRecalculo.add(String.format(MensagensSistema.MSG_EXCLUSAO_PERIODO.getMensagem(), perApur + " - " + UtilDataInfra.obterDescricaoPeriodo(perApur)));
				else
					msgRecalculo.add(perApur + " - " + UtilDataInfra.obterDescricaoPeriodo(perApur));
			}
			else
			{
				//Verifica se tem intersecao do registro com as ECDs novas
				boolean periodoJaGeradoBateComOutraEcd = false;
				for(Ecd ecd : ecdsSelecionadasNovas)
				{
					Date dataInicialE030 = UtilData.converterDataSped2Date(registro.getCampo("DT_INI").getValor());
					Date dataFinalE030 = UtilData.converterDataSped2Date(registro.getCampo("DT_FIN").getValor());
					// A recalculation is reported only for annual bookkeeping, and only when a
					// newly selected ECD intersects the stored period.
					if(UtilData.existeIntersecao(ecd.getDataInicial(), ecd.getDataFinal(), dataInicialE030, dataFinalE030) && registro0010.getCampo("FORMA_APUR").getValor().equals("A")){
						periodoJaGeradoBateComOutraEcd = true;
						break;
					}
				}

				if(periodoJaGeradoBateComOutraEcd)
					msgRecalculo.add(String.format(MensagensSistema.MSG_RECALCULO_PERIODO.getMensagem(), perApur + " - " + UtilDataInfra.obterDescricaoPeriodo(perApur)));
				else
					msgRecalculo.add(perApur + " - " + UtilDataInfra.obterDescricaoPeriodo(perApur));
			}
		}
		regE030.fechar();

		Collections.sort(msgRecalculo);

		return msgRecalculo;
	}

	/**
	 * Gera o Bloco E do ECF a partir das informações do bloco C.
	 * @throws ExcecaoManipulacaoArquivo
	 * @throws ExcecaoAcessoPersistencia
	 */
	@Aguarde(tituloJanela="Aguarde...", tituloAcao=AGUARDE_GERAR_BLOCO_E, identificador=AGUARDE_GERAR_BLOCO_E)
	public void recuperarDadosEcd() throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo{

		//Pega o descritor do ECF
		DescritorEscrituracao descritor = escrituracao.getDescritor();

		ControleOcorrencia controleOcorrencia =  new ControleOcorrencia(descritor);

		//Gerando um array com os id de registros do Bloco E gerados a partir do bloco C  
		List<String> listaIdRegistros = new ArrayList<String>();
		listaIdRegistros.add(descritor.getMetadadosRegistro("E155").getId());	
		listaIdRegistros.add(descritor.getMetadadosRegistro("E355").getId());

		//Inicializa o controle de inserção por lote
		IControleInsercaoLote controleInsercaoLote = new ControleInsercaoLoteRegistrosEspecificados(descritor,persistencia,controleOcorrencia, listaIdRegistros );

		//Cria arquivos temporários de inserção
		controleInsercaoLote.criarArquivosTemporarios();

		//Aqui ele monta os períodos a serem calculados
		calcularPeriodos();

		//Remove os registros E155 
		persistencia.getRegistroDAO().removerTodos(escrituracao.getDescritor().getMetadadosRegistro("E155"));

		//Puxa as informações do bloco C para gerar os registros E155.
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.GERA_E155.name(), new ArrayList<ParametroCampoValor>()); 

		Campo idPai;
		long idAtual;
		List<Campo> campos;

		long id = 1;

		for(Registro registro : registros){
			//O último campo retornado pela pesquisa é o id do pai
			campos = registro.getCampos();
			// The query's last column is the parent id. It is taken off the field list before the
			// record is given E155 metadata, so the fields line up with E155.
			idPai = campos.remove(campos.size()-1);
			idAtual = id;
			registro.setId(idAtual);
			id++;

			//Setando o id do registro pai dentro do registro
			registro.setIdPai(Long.valueOf(idPai.getValor()));

			// The metadata must be set before the hash is computed, because the hash is derived
			// from the record as E155.
			registro.setMetadadosRegistro(escrituracao.getDescritor().getMetadadosRegistro("E155"));

			registro.setHash(registro.obterHashCalculado(this.escrituracao.getNomeBD()));

			//Insere o registro no arquivo temporário correto
			controleInsercaoLote.insereRegistroEmArquivoTemporario(registro);

		}

		registros.fechar();

		//Remove os registros E355 
		persistencia.getRegistroDAO().removerTodos(escrituracao.getDescritor().getMetadadosRegistro("E355"));

		//Puxa as informações do bloco C para gerar os registros E355.
		registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.GERA_E355.name(), new ArrayList<ParametroCampoValor>());

		// Ids restart at 1 for E355, because each record type has its own id sequence.
		id = 1;

		for(Registro registro : registros){
			//O último campo retornado pela pesquisa é o id do pai
			campos = registro.getCampos();
			idPai = campos.remove(campos.size()-1);

			idAtual = id;
			registro.setId(idAtual);
			id++;

			//Setando o id do registro pai dentro do registro
			registro.setIdPai(Long.valueOf(idPai.getValor()));

			registro.setMetadadosRegistro(escrituracao.getDescritor().getMetadadosRegistro("E355"));
			registro.setHash(registro.obterHashCalculado(this.escrituracao.getNomeBD()));

			//Insere o registro no arquivo temporário correto
			controleInsercaoLote.insereRegistroEmArquivoTemporario(registro);
		}

		registros.fechar();

		//Descarregando todos os arquivos temporários de inserção rápida para o banco
		controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();

		//Remove arquivos temporários
		controleInsercaoLote.removeArquivosTemporarios();
	}

	/**
	 * Executa as regras de validação sobre as ECDs recuperadas.
	 * @throws ExcecaoLeituraTabelaExterna
	 * @throws ExcecaoManipulacaoArquivo
	 * @throws ExcecaoAcessoPersistencia
	 * @throws ExcecaoBanco 
	 */
	@Aguarde(tituloJanela="Aguarde...", tituloAcao=AGUARDE_VALIDAR_ECD_RECUPERADAS, identificador=AGUARDE_VALIDAR_ECD_RECUPERADAS)
	public void validarEcdRecuperadas()  throws ExcecaoAcessoPersistencia, ExcecaoBanco, ExcecaoLeituraTabelaExterna, ExcecaoManipulacaoArquivo {

		// Inicialização.
		setValido(false);
		List<InconsistenciaEcd> inconsistencias = executarRegrasValidacao();

		// Inserir no banco. Limpar inconsistências anteriores, se houver.
		IDAOGenerico<InconsistenciaEcd> dao = persistenciaEscrituracao.getFabricaDAOEscrituracao().getDaoInconsistenciaEcd();
		// Previous inconsistencies are always cleared. valido becomes true only when no rule found
		// anything.
		dao.removerTodosOsObjetos();

		if (inconsistencias.size() == 0) {
			setValido(true);
		} else {
			for (InconsistenciaEcd inconsistencia : inconsistencias) {
				dao.inserirObjeto(inconsistencia);
			}
		}
	}

	/**
	 * Método responsável por remover tabelas auxiliares, o qual pode ser sobrecarregado
	 * @throws ExcecaoAcessoPersistencia
	 */
	protected void removerTabelasAuxiliares() throws ExcecaoAcessoPersistencia
	{
	}

	/**
	 * Executa as regras de validação das ECDs.
	 * @return
	 * @throws ExcecaoAcessoPersistencia
	 * @throws ExcecaoLeituraTabelaExterna 
	 * @throws ExcecaoManipulacaoArquivo 
	 */
	private List<InconsistenciaEcd> executarRegrasValidacao() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ExcecaoManipulacaoArquivo {

		List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();


		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		/**
		 * Conta patrimonial sem natureza (C155).
		 */
		RegraContaPatrimonialSemNatureza regraContaPatrimonialSemNatureza = (RegraContaPatrimonialSemNatureza) fabricaObjetos.getInstanciaPorId("REGRA_CONTA_PATRIMONIAL_SEM_NATUREZA");
		inconsistencias.addAll(regraContaPatrimonialSemNatureza.validarRegistro(escrituracao.getDescritor().getMetadadosRegistro("C155"), parametros));

		/**
		 * Conta de resultado sem natureza (C355).
		 */
		RegraContaResultadoSemNatureza regraContaResultadoSemNatureza = (RegraContaResultadoSemNatureza) fabricaObjetos.getInstanciaPorId("REGRA_CONTA_RESULTADO_SEM_NATUREZA");
		inconsistencias.addAll(regraContaResultadoSemNatureza.validarRegistro(escrituracao.getDescritor().getMetadadosRegistro("C355"), parametros));


		//REGRA = REGRA_CTA_REF_ECD_NAO_EXISTE
		DadosTabelaContasRef dadosTabela = DadosTabelaContasRef.obterDadosTabelaContasRef(registro0010, registro0020, fabricaObjetos, escrituracao.getDescritor());
		// TABELA is added to the shared parameter list, so every rule run after this point
		// receives it too.
		if(dadosTabela.getTabela() != null){
			parametros.add(new ParametroCampoValor("TABELA", dadosTabela.getNomeTabela()));
			RegraCtaRefEcdNaoExiste regraCtaRefEcdNaoExiste = (RegraCtaRefEcdNaoExiste) fabricaObjetos.getInstanciaPorId("REGRA_CTA_REF_ECD_NAO_EXISTE");
			inconsistencias.addAll(regraCtaRefEcdNaoExiste.validarRegistro(escrituracao.getDescritor().getMetadadosRegistro("C040"),parametros));
		}

		int leiaute = Integer.parseInt(escrituracao.getDescritor().getId());

		//Verifica o código da conta referencial em outro plano, com a regra escolhida conforme o leiaute da ECF.
		if(dadosTabela.getTabela() != null){
			String idRegra;
			// The rule depends on the ECF layout: below 2000, below 7000, or 7000 and above.
			if(leiaute<2000)
				idRegra = "REGRA_CTA_REF_OUTRO_PLANO_1001_V1";
			else if(leiaute<7000)
				idRegra = "REGRA_CTA_REF_OUTRO_PLANO_2001_V1";
			else
				idRegra = "REGRA_ECD_PLANO_CONTAS";

			RegraCtaRefOutroPlanoAbstract regraCtaRefOutroPlanoAbstract = (RegraCtaRefOutroPlanoAbstract) fabricaObjetos.getInstanciaPorId(idRegra);
			inconsistencias.addAll(regraCtaRefOutroPlanoAbstract.validarRegistro(escrituracao.getDescritor().getMetadadosRegistro("C040"), parametros));
		}

		/**
		 * C157 com o COD_CCUS divergente do C051 da ECF.
		 */
		inconsistencias.addAll(regraC157DivergenteDaEcdAnterior());

		/**
		 * Conta/centro de custo divergente da ECD anterior (C155).
		 */
		RegraCtaCcusEcdAnteriorDivergenteAbstract regraCtaCcusEcdAnteriorDivergenteAbstract = getRegraCtaCcusEcdAnteriorDivergente();
		inconsistencias.addAll(regraCtaCcusEcdAnteriorDivergenteAbstract.validarRegistro(escrituracao.getDescritor().getMetadadosRegistro("C155"), parametros));

		/**
		 * Saldos da ECD fora do período fiscal (C040).
		 */
		RegraEcdSaldosForaPeriodoFiscal regraEcdSaldosForaPeriodoFiscal = (RegraEcdSaldosForaPeriodoFiscal) fabricaObjetos.getInstanciaPorId("REGRA_ECD_SALDOS_FORA_PERIODO_FISCAL");
		inconsistencias.addAll(regraEcdSaldosForaPeriodoFiscal.validarRegistro(escrituracao.getDescritor().getMetadadosRegistro("C040"), parametros));

		/**
		 * Verificar se o COD_CCUS é de preenchimento obrigatório no registro c157.
		 */
		inconsistencias.addAll(regraC157Obrigatorio(parametros));

		/**
		 * Verificar se houve preenchimento da COD_CCUS no C157 e se há proporção entre os saldos iniciais.
		 */
		inconsistencias.addAll(regraC157SemProporcao(parametros));


		/**
		 * Saldo do C155 divergente entre ECDs.
		 */
		inconsistencias.addAll(regraC155SaldoEntreEcdDivergente(parametros));

		/**
		 * Conta que não existe na ECD posterior.
		 */
		inconsistencias.addAll(regraContaNaoExistePosterior(parametros));

		//Regras para leiautes da ECF acima de 7000
		if(leiaute > 7000){

			/**
			 * Conta velha no plano novo, caso tenha conteúdo no C157
			 */
			inconsistencias.addAll(regraContaVelhaNoPlanoNovoComC157(parametros));

			/**
			 * Saldo anterior do C155 não existe
			 */
			inconsistencias.addAll(regraC155SaldoAnteriorNaoExiste(parametros));

			/**
			 * Saldo anterior do C157 não existe
			 */
			inconsistencias.addAll(regraC157SaldoAnteriorNaoExiste(parametros));

			/**
			 * C155 com saldo final zero e saldo na mudança do plano de contas (C155)
			 */
			inconsistencias.addAll(regraC155SfZeroComSaldoMudancaPcC155(parametros));

			/**
			 * C155 com saldo final zero e saldo na mudança do plano de contas (C157)
			 */
			inconsistencias.addAll(regraC155SfZeroComSaldoMudancaPcC157(parametros));

			/**
			 * C155 com saldo final zero sem referência na mudança do plano de contas
			 */
			inconsistencias.addAll(regraC155SfZeroSemRefMudancaPc(parametros));
		}
		else{

			/**
			 * Conta/centro de custo não existe na ECD posterior.
			 */
			inconsistencias.addAll(regraCtaCcusEcdPosteriorNaoExiste());
		}

		return inconsistencias;
	}

	protected String getQueryRegraContaResComValor()
	{
		return EnumQueries.REGRA_CONTA_RES_COM_VALOR.name();
	}

	protected String getQueryRegraC157PrimeiroMes()
	{
		return EnumQueries.REGRA_C157_PRIMEIRO_MES.name();
	}

	/**
	 * Verifica, para cada C155, se a conta/centro de custo existe na ECD posterior.
	 * @throws ExcecaoManipulacaoArquivo 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	protected List<InconsistenciaEcd> regraCtaCcusEcdPosteriorNaoExiste() throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo{

		RegraCtaCcusEcdPosteriorNaoExisteAbstract regra = getRegraCtaCcusEcdPosteriorNaoExiste();
		return regra.validarRegistro(escrituracao.getDescritor().getMetadadosRegistro("C155"), new ArrayList<ParametroCampoValor>());
	}
	
	/**
	 * Obtém a regra a ser executada para validar o plano de contas posterior
	 * @return regra
	 * @throws ExcecaoManipulacaoArquivo 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	protected RegraCtaCcusEcdPosteriorNaoExisteAbstract getRegraCtaCcusEcdPosteriorNaoExiste() throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {
		return (RegraCtaCcusEcdPosteriorNaoExisteAbstract) fabricaObjetos.getInstanciaPorId("REGRA_CTA_CCUS_ECD_POSTERIOR_NAO_EXISTE_V3");
	}
	
	/**
	 * Obtém a regra RegraCtaCcusEcdAnteriorDivergenteAbstract para validar plano de contas anterior
	 * @return regra
	 */
	protected RegraCtaCcusEcdAnteriorDivergenteAbstract getRegraCtaCcusEcdAnteriorDivergente() {
		return (RegraCtaCcusEcdAnteriorDivergenteAbstract) fabricaObjetos.getInstanciaPorId("REGRA_CTA_CCUS_ECD_ANTERIOR_DIVERGENTE");
	}

	/**
	 * C157 com o COD_CCUS divergente do C051 da ECF. Não gera inconsistências.
	 * @throws ExcecaoAcessoPersistencia 
	 */
	protected List<InconsistenciaEcd> regraC157DivergenteDaEcdAnterior() throws ExcecaoAcessoPersistencia{

		List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();

		return inconsistencias;
	}

	/**
	 * Verificar se o COD_CCUS é de preenchimento obrigatório no registro c157. Não gera inconsistências.
	 * @param parametros
	 * @return
	 * @throws ExcecaoAcessoPersistencia 
	 */
	protected List<InconsistenciaEcd> regraC157Obrigatorio(List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia
	{
		List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();

		return inconsistencias;
	}

	//Proporção de saldos no C157. Não gera inconsistências.
	protected List<InconsistenciaEcd> regraC157SemProporcao(List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia{

		List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();

		return inconsistencias;
	}

	//Saldo do C155 divergente entre ECDs
	protected List<InconsistenciaEcd> regraC155SaldoEntreEcdDivergente(List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia
	{
		RegraC155SaldoEntreEcdDivergente regraC155SaldoEntreEcdDivergente = (RegraC155SaldoEntreEcdDivergente) fabricaObjetos.getInstanciaPorId("REGRA_C155_SALDO_ENTRE_ECD_DIVERGENTE");
		return regraC155SaldoEntreEcdDivergente.validarRegistro(escrituracao.getDescritor().getMetadadosRegistro("C155"), parametros);
	}

	//Conta que não existe na ECD posterior
	protected List<InconsistenciaEcd> regraContaNaoExistePosterior(List<ParametroCampoValor> parametros)
			throws ExcecaoAcessoPersistencia
	{

		RegraContaNaoExistePosterior regraContaNaoExistePosterior = (RegraContaNaoExistePosterior) fabricaObjetos.getInstanciaPorId("REGRA_CONTA_NAO_EXISTE_POSTERIOR");
		return regraContaNaoExistePosterior.validarRegistro(escrituracao.getDescritor().getMetadadosRegistro("C155"), parametros);
	}

	//Conta velha no plano novo, caso tenha conteúdo no C157
	protected List<InconsistenciaEcd> regraContaVelhaNoPlanoNovoComC157(List<ParametroCampoValor> parametros)
			throws ExcecaoAcessoPersistencia
	{
		RegraContaVelhaNoPlanoNovoComC157 regraContaVelhaNoPlanoNovoComC157 = (RegraContaVelhaNoPlanoNovoComC157) fabricaObjetos.getInstanciaPorId("REGRA_CONTA_VELHA_NO_PLANO_NOVO_COM_C157");
		return regraContaVelhaNoPlanoNovoComC157.validarRegistro(escrituracao.getDescritor().getMetadadosRegistro("C155"), parametros);
	}

	//Saldo anterior do C155 não existe
	protected List<InconsistenciaEcd> regraC155SaldoAnteriorNaoExiste(List<ParametroCampoValor> parametros)
			throws ExcecaoAcessoPersistencia
	{
		RegraC155SaldoAnteriorNaoExiste regraC155SaldoAnteriorNaoExiste = (RegraC155SaldoAnteriorNaoExiste) fabricaObjetos.getInstanciaPorId("REGRA_C155_SALDO_ANTERIOR_NAO_EXISTE");
		return regraC155SaldoAnteriorNaoExiste.validarRegistro(escrituracao.getDescritor().getMetadadosRegistro("C155"), parametros);
	}

	//Saldo anterior do C157 não existe
	protected List<InconsistenciaEcd> regraC157SaldoAnteriorNaoExiste(List<ParametroCampoValor> parametros)
			throws ExcecaoAcessoPersistencia
	{
		RegraC157SaldoAnteriorNaoExiste regraC157SaldoAnteriorNaoExiste = (RegraC157SaldoAnteriorNaoExiste) fabricaObjetos.getInstanciaPorId("REGRA_C157_SALDO_ANTERIOR_NAO_EXISTE");
		return regraC157SaldoAnteriorNaoExiste.validarRegistro(escrituracao.getDescritor().getMetadadosRegistro("C155"), parametros);
	}

	//C155 com saldo final zero e saldo na mudança do plano de contas, validado sobre o C157
	protected List<InconsistenciaEcd> regraC155SfZeroComSaldoMudancaPcC157(List<ParametroCampoValor> parametros)
			throws ExcecaoAcessoPersistencia
	{
		RegraC155SfZeroComSaldoMudancaPcC157 regra = (RegraC155SfZeroComSaldoMudancaPcC157) fabricaObjetos.getInstanciaPorId("REGRA_C155_SF_ZERO_COM_SALDO_MUDANCA_PC_C157");
		return regra.validarRegistro(escrituracao.getDescritor().getMetadadosRegistro("C157"), parametros);
	}

	//C155 com saldo final zero e saldo na mudança do plano de contas, validado sobre o C155
	protected List<InconsistenciaEcd> regraC155SfZeroComSaldoMudancaPcC155(List<ParametroCampoValor> parametros)
			throws ExcecaoAcessoPersistencia
	{
		RegraC155SfZeroComSaldoMudancaPcC155 regra = (RegraC155SfZeroComSaldoMudancaPcC155) fabricaObjetos.getInstanciaPorId("REGRA_C155_SF_ZERO_COM_SALDO_MUDANCA_PC_C155");
		return regra.validarRegistro(escrituracao.getDescritor().getMetadadosRegistro("C155"), parametros);
	}

	//C155 com saldo final zero sem referência na mudança do plano de contas
	protected List<InconsistenciaEcd> regraC155SfZeroSemRefMudancaPc(List<ParametroCampoValor> parametros)
			throws ExcecaoAcessoPersistencia
	{
		RegraC155SfZeroSemRefMudancaPc regra = (RegraC155SfZeroSemRefMudancaPc) fabricaObjetos.getInstanciaPorId("REGRA_C155_SF_ZERO_SEM_REF_MUDANCA_PC");
		return regra.validarRegistro(escrituracao.getDescritor().getMetadadosRegistro("C155"), parametros);
	}


	/**
	 * Verifica se já existe uma Ecd no banco de dados
	 * @return true se a ecd já foi recuperada
	 */
	public boolean  ecdJaRecuperada(Ecd ecd) throws ExcecaoAcessoPersistencia {

		IIteradorRegistro registros = persistencia.getRegistroDAO().selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro("C040"));

		for (Registro registro : registros) {
			String hash = registro.getCampo("HASH_ECD").getValor();
			if (hash.equals(ecd.getHashArquivoSemAssinatura())) {
				registros.fechar();
				return true;
			}
		}

		registros.fechar();

		return false;
	}
	
	/**
	 * Verifica se não houve erro de ECD não recuperada porque a EFD-IRPJ possui tributação do IRPJ pelo lucro presumido R ou estimativa E
	 * com alguma forma de apuração Anual indicada pelo contribuinte.
	 * @return true se não tiver este problema
	 */
	public boolean okRegraEfdIrpjNaoRecuperaArbitramento(){
		String formaTrib 	 = registro0010.getCampo("FORMA_TRIB").getValor();
		String formaApur 	 = registro0010.getCampo("FORMA_APUR").getValor();
		String formaTribPer  = registro0010.getCampo("FORMA_TRIB_PER").getValor();
		String optRefis = registro0010.getCampo("OPT_REFIS").getValor();

		//1) Se TAG(formaTrib) = 2 e
		//TAG(formaApur) = A e (TAG(formaTribPer) = RAR ou R.AR ou RA.R);
		if( formaTrib.equals("2") && formaApur.equals("A" ) 
				&& (formaTribPer.matches("RAR") || formaTribPer.matches("R.AR") || formaTribPer.matches("RA.R")) ){
			return false;

			//2) Se  TAG(formaTrib) = 4 e opção pelo Refis = S e 
			//TAG(formaApur) = A e (TAG(formaTribPer) = EAE ou E.AE ou EA.E)
		} else if(formaTrib.equals("4") && optRefis.equals("S") && formaApur.equals("A" ) 
				&& (formaTribPer.matches("EAE") || formaTribPer.matches("E.AE") || formaTribPer.matches("EA.E"))) {
			return false;
		}
		return true;
	}
	
	/**
	 * Método executado pela ação progressiva.
	 */
	public void run() {
		try{
			carregarDadosEcds();

			// Both branches end the action. The warning is shown only when the rule fails, after
			// the data has already been loaded.
			if(okRegraEfdIrpjNaoRecuperaArbitramento()){
				return;
			}else{
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_ECF_NAO_RECUPERA_ARBITRAMENTO.getMensagem());
				return;
			}
		}
		catch(Exception excecao){
			// Any failure is handed to the progress framework instead of being thrown from run.
			registrarExcecao(new ExcecaoAcaoProgressiva(excecao));
		}
	}

	/**
	 * Replica os dados se necessário e indica se o relatório deve ser exibido.
	 * @throws ExcecaoProcessoCanceladoOuFechado
	 * @throws ExcecaoAcaoProgressiva
	 */
	public void replicarDados() throws ExcecaoAcaoProgressiva, ExcecaoProcessoCanceladoOuFechado{		
		if(isReplicarDados())
			replicarMapeamento(this.escrituracao,  this.persistencia, this.registro0010, this.registro0020, this.fabricaObjetos);

		// The report is shown exactly when validation did not pass.
		if(isValido())
			exibirRelatorio = false;
		else
			exibirRelatorio = true;
	}

	/**
	 * Executa a replicação dos dados das ECDs com barra de progresso
	 * @param escrituracao
	 * @param persistencia
	 * @param registro0010
	 * @param registro0020
	 * @param fabricaObjetos
	 * @throws ExcecaoProcessoCanceladoOuFechado
	 * @throws ExcecaoAcaoProgressiva 
	 */
	public static void replicarMapeamento(Escrituracao escrituracao, IPersistencia persistencia, Registro registro0010, Registro registro0020, FabricaObjetosVep fabricaObjetos) throws ExcecaoAcaoProgressiva, ExcecaoProcessoCanceladoOuFechado{		

		// Instancia controle para executar ação progressiva
		IControleReplicarDadosEcd controle = (IControleReplicarDadosEcd) FabricaControle.getSingleton().getServico(IControleReplicarDadosEcd.class);		
		controle.setDescritor(escrituracao.getDescritor());
		controle.setPersistencia(persistencia);
		controle.setFabricaObjetos(fabricaObjetos);
		controle.setRegistro0010(registro0010);
		controle.setRegistro0020(registro0020);
		controle.setEscrituracao(escrituracao);

		// Exibe barra de progresso 
		JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		IMostrarProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal,"Replicando Dados das ECDs");

		// Executa ação progressiva
		ControleProgresso controleProgresso = new ControleProgresso((AcaoProgressivaComTitulo) controle, mostrarProgresso);
		// Replication runs through a separate controller from the service factory, with its own
		// progress dialog.
		controleProgresso.iniciar();

	}

	/**
	 * Obtem o progresso da ação.
	 * @return int
	 */
	public int getProgresso() {
		// The field is read once into a local, so the null check and the division use the same
		// reader even if the field is replaced meanwhile. Before any file is opened the progress
		// is 0.
		LeitorArquivoHierarquicoInputStream leitorAtual = leitor;
		if(leitorAtual == null)
			return 0 ;
		else
		{
			// Percentage read so far, from the reader's offset over the file size. Multiplying by
			// 100L keeps the product in long, so large files do not overflow int. For example,
			// offset 512000 of 2048000 bytes gives 25.
			int progresso = (int)((leitorAtual.getOffsetRegistro()*100L)/leitorAtual.getTamanhoDaEscrituracao());
			return progresso;
		}
	}

	/**
	 * Método executado após a conclusão da ação progressiva.
	 */
	public void encerrar() {
	}

	/**
	 * @return the objetoProcessado
	 */
	public Object getObjetoProcessado() {
		return objetoProcessado;
	}

	/**
	 * Valida o CNPJ básico e a interseção do período da ECD com o período selecionado
	 * @param dataIniPeriodoSelecionado 
	 * @param dataFinPeriodoSelecionado 
	 * @param ecd 
	 * @return true se as condicoes basicas estiverem ok
	 */
	public boolean okCondicoesBasicas(Date dataIniPeriodoSelecionado, Date dataFinPeriodoSelecionado, Ecd ecd) {
		// Only the 8-character CNPJ root is compared, so branches of the same company match. Both
		// CNPJs must have at least 8 characters.
		String cnpjBasicoIrpj = escrituracao.getCnpj().substring(0, 8);
		String cnpjBasicoEcd = ecd.getCnpj().substring(0, 8);

		if (!cnpjBasicoIrpj.equals(cnpjBasicoEcd)) {
			return false;
		}
		Date dataIniEcd = ecd.getDataInicial();
		Date dataFinEcd = ecd.getDataFinal();
		
		// These four inclusive tests hold exactly when the two periods share at least one day.
		// Touching endpoints count as an intersection.
		boolean dataIniEcdDentroPeriodo = dataIniPeriodoSelecionado.compareTo(dataIniEcd) <=0 && dataIniEcd.compareTo(dataFinPeriodoSelecionado) <=0; 
		boolean dataFinEcdDentroPeriodo = dataIniPeriodoSelecionado.compareTo(dataFinEcd) <=0 && dataFinEcd.compareTo(dataFinPeriodoSelecionado) <=0;
		boolean dataIniPeriodoDentroEcd = dataIniEcd.compareTo(dataIniPeriodoSelecionado) <=0 && dataIniPeriodoSelecionado.compareTo(dataFinEcd) <=0; 
		boolean dataFinPeriodoDentroEcd = dataIniEcd.compareTo(dataFinPeriodoSelecionado) <=0 && dataFinPeriodoSelecionado.compareTo(dataFinEcd) <=0;
		
		if(
				!dataIniEcdDentroPeriodo && 
				!dataFinEcdDentroPeriodo && 
				!dataIniPeriodoDentroEcd && 
				!dataFinPeriodoDentroEcd){
			return false;
		}
		
		return true;
	}

	/**
	 * Verifica se uma ECD pode ser selecionada.
	 * <UL>
	 * <LI> Se a ECD tem forma G, R, S ou B.
	 * <LI> Se a ECD está assinada.
	 * <LI> Se não há superposição de trimestres com outra ECD selecionada.
	 * <LI> Se a assinatura e o arquivo da ECD estão ok.
	 * </UL>
	 * @param dataIniPeriodoSelecionado
	 * @param dataFinPeriodoSelecionado
	 * @param ecd
	 * @param ecdsSelecionadas ecds já selecionadas pelo usuário
	 * @param validarAssinatura
	 * @return
	 * @throws ExcecaoProcessoCanceladoOuFechado 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public MensagensSistema validarDesabilitaEcd(Date dataIniPeriodoSelecionado, Date dataFinPeriodoSelecionado, Ecd ecd, List<Ecd> ecdsSelecionadas, boolean validarAssinatura) throws ExcecaoProcessoCanceladoOuFechado, ExcecaoAcessoPersistencia {

		//ECD que veio do bloco C040 pode ser importada
		if (ecd.isOrigemC040())
			return null;

		// The regex must match the whole code, so only a single G, R, S or B is accepted.
		if(ecd.getForma()==null||(!ecd.getForma().getCodigo().matches("G|R|S|B")))
			return MensagensSistema.MSG_DESABILITA_ECD_TIPO_DIF;

		EnumEstadoEscrituracao estado = ecd.getEstadoEcd();

		//ECD em estado anterior à assinatura
		if(estado == EnumEstadoEscrituracao.NENHUM	||
				estado == EnumEstadoEscrituracao.IMPORTADA || 
				estado == EnumEstadoEscrituracao.EM_EDICAO ||
				estado == EnumEstadoEscrituracao.VALIDADA  ||
				estado == EnumEstadoEscrituracao.PARCIALMENTE_VALIDADA ||
				estado == EnumEstadoEscrituracao.GERADA_PARA_ENTREGA)
			return MensagensSistema.MSG_DESABILITA_ECD_NAO_ASSINADA;

		String formaApur = registro0010.getCampo("FORMA_APUR").getValor();
		// The overlap check applies only to quarterly assessment. It rejects the ECD when a
		// different stored ECD intersects both it and the selected period and is already selected.
		if(formaApur.equals("T")){
			IIteradorRegistro registrosC040 = persistencia.getRegistroDAO().selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro("C040"));
			for(Registro regC040 : registrosC040){
				if(!ecd.getHashArquivoSemAssinatura().equals(regC040.getCampo("HASH_ECD").getValor())){
					Date dtIniC040 = UtilData.converterDataSped2Date(regC040.getCampo("DT_INI").getValor());
					Date dtFinC040 = UtilData.converterDataSped2Date(regC040.getCampo("DT_FIN").getValor());
					if(UtilData.existeIntersecao(ecd.getDataInicial(), ecd.getDataFinal(), dtIniC040, dtFinC040) && UtilData.existeIntersecao(dtIniC040, dtFinC040, dataIniPeriodoSelecionado, dataFinPeriodoSelecionado)){
						for(Ecd ecdSelecionada : ecdsSelecionadas){
							if(regC040.getCampo("HASH_ECD").getValor().equals(ecdSelecionada.getHashArquivoSemAssinatura())){
								return MensagensSistema.MSG_SUPERPOSICAO_TRIMESTRES;
							}
						}
					}
				}
			}
			registrosC040.fechar();
		}
				
		if(!validarAssinatura)
			return null;

		IControleAssinarEscrituracao controleRecuperarDadosAssinatura = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
		try { 
			List<DadosAssinatura> dadosAssinaturas = (List<DadosAssinatura>) UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_RECUPERAR_DADOS_ASSINATURA, this, ecd, controleRecuperarDadosAssinatura);
			if(dadosAssinaturas!=null){
				for(DadosAssinatura dadosAssinatura : dadosAssinaturas){					
					//O idDescritor define qual descritor será usado na leitura da ECD
					ecd.setIdDescritor(dadosAssinatura.getDadosDaEscrituracaoNaAssinatura().getIdXmlDescritorEscrituracao());
					
					if(!dadosAssinatura.isAssinaturaHashOK()){
						return MensagensSistema.MSG_DESABILITA_ECD_HASH;
					}					
				}
			}
		} catch(ExcecaoProcessoInterrompido  e) {
			//Interrompido: segue para a leitura do arquivo
		} catch(ExcecaoArquivo  ex) {
			return MensagensSistema.MSG_DESABILITA_ECD_SEM_ARQUIVO;
		} 


		ILeitorEscrituracao leitor = null;
		try{
			FileInputStream fis = new FileInputStream(new File(ecd.getLocalizacaoArquivo()));
			//Obtém o descritor da ECD
			DescritorEscrituracao descritorEcd = getDescritorEcd(ecd.getIdDescritor());
			leitor =  new LeitorArquivoHierarquicoInputStream(fis, descritorEcd);

			//Obtendo o registro 0000 da ECD.
			Registro reg0000 = leitor.getProximoRegistro();

			//Obtendo a situação especial da ECD
			Campo campo = reg0000.getCampo(10);

			ecd.setIndSitEsp(campo.getValor());


		} catch (FileNotFoundException e){
			return MensagensSistema.MSG_DESABILITA_ECD_SEM_ARQUIVO;
		} catch (ExcecaoLeitorEscrituracao e) {
			return MensagensSistema.MSG_DESABILITA_ECD_SEM_ARQUIVO;
		} finally{
			try {
				if(leitor != null)
					leitor.fechar();
			} catch (ExcecaoLeitorEscrituracao e) {
				return MensagensSistema.MSG_DESABILITA_ECD_SEM_ARQUIVO;
			}
		}

		return null;
	}

	/**
	 * Verifica regras para recuperar períodos: período completo, sobreposição de ECDs e datas inicial e final iguais às das ECDs.
	 */
	public List<String> validarPeriodoCompletoEcd(Escrituracao escrituracao, Date dataIniPeriodoSelecionado, Date dataFinPeriodoSelecionado, List<Ecd> ecds) {
		List<String> inconsistencias = new ArrayList<String>();

		regraPeriodoCompletoSobreposicaoEcd(dataIniPeriodoSelecionado, dataFinPeriodoSelecionado, ecds, inconsistencias);
		regraDtFinDtIniIgualEcd(escrituracao, dataFinPeriodoSelecionado, dataIniPeriodoSelecionado, ecds, inconsistencias);

		return inconsistencias;
	}

	protected Inconsistencia getInconsistencia(MensagensValidador msg, Registro registro)
	{
		return FabricaInconsistencia.getSingleton().getErro(msg.name(), registro, registro.getCampo("REG"), null);
	}

	protected Inconsistencia getInconsistencia(MensagensValidador msg, Registro registro, List<String> parametros)
	{
		return FabricaInconsistencia.getSingleton().getErro(msg.name(), registro, registro.getCampo("REG"), null, parametros);
	}

	/**
	 * Valida regras de período completo e sobreposição de ecds.
	 * @param dataIniPeriodoSelecionado
	 * @param dataFinPeriodoSelecionado
	 * @param ecds
	 * @param inconsistencias
	 */
	private void regraPeriodoCompletoSobreposicaoEcd(Date dataIniPeriodoSelecionado, Date dataFinPeriodoSelecionado, List<Ecd> ecds, List<String> inconsistencias) {
		//Regra de período completo ECD.
		//Ordena por data inicial e final
		Collections.sort(ecds, new Comparator<Ecd>() {
			public int compare(Ecd ecd1, Ecd ecd2) {
				return ecd1.getDataInicial().before(ecd2.getDataInicial()) ? -1 : 
					ecd1.getDataInicial().after(ecd2.getDataInicial()) ? 1 : comparaDataFinal(ecd1, ecd2);
			}
			public int comparaDataFinal(Ecd ecd1, Ecd ecd2) {
				return ecd1.getDataFinal().before(ecd2.getDataFinal()) ? -1 :
					ecd1.getDataFinal().after(ecd2.getDataFinal()) ? 1 : 0;
			}
		});

		if (ecds.isEmpty())
			return;

		// The running coverage starts at the first ECD's start date. The first iteration then
		// compares that date plus one day with the same start, so it never fails.
		Date dataIniPeriodoEcds = ecds.get(0).getDataInicial();
		Date dataFinPeriodoEcds = dataIniPeriodoEcds;
		Calendar cal = Calendar.getInstance();
		// Sentinel date in year 0001, so the first ECD can never be reported as overlapping.
		Date dataFinEcdAnterior = UtilData.converterDataSped2Date("01010001"); 
		boolean achouBuraco = false;
		boolean achouSobreposicao = false;
		boolean processouTodas = true;
		for (Ecd ecd : ecds) {
			cal.setTime(dataFinPeriodoEcds);
			cal.add(Calendar.DATE, 1);
			Date dataFinPeriodoEcdsMaisUm = cal.getTime();
			// A gap exists when the next ECD starts more than one day after the coverage reached
			// so far. An ECD ending on 31/03 followed by one starting 02/04 is a gap, while one
			// starting 01/04 is contiguous. The first ECD is compared with its own start plus one
			// day, so it never counts as a gap.
			if (dataFinPeriodoEcdsMaisUm.compareTo(ecd.getDataInicial()) < 0) {
				achouBuraco = true;
				processouTodas = false;
				break;
			}
			dataFinPeriodoEcds = ecd.getDataFinal();
			// Overlap means this ECD starts on or before the previous ECD's final date. Sharing
			// even a single day counts. The comparison only works because the list was sorted by
			// start date just above.
			if (ecd.getDataInicial().compareTo(dataFinEcdAnterior) <= 0) {
				achouSobreposicao = true;
				processouTodas = false;
				break;
			}
			dataFinEcdAnterior = ecd.getDataFinal();
		}
		if (achouBuraco) {
			inconsistencias.add(MensagensSistema.MSG_PERIODO_COMPLETO.getMensagem());
		} else if (processouTodas && (dataIniPeriodoEcds.compareTo(dataIniPeriodoSelecionado) > 0 || dataFinPeriodoEcds.compareTo(dataFinPeriodoSelecionado) < 0)) {
			inconsistencias.add(MensagensSistema.MSG_PERIODO_COMPLETO.getMensagem());
		}
		if (achouSobreposicao) {
			inconsistencias.add(MensagensSistema.MSG_SOBREPOSICAO_ECD.getMensagem());
		}
	}

	/**
	 * Valida regras de data final e data inicial igual à da ecd.
	 * @param escrituracao
	 * @param dataFinPeriodoSelecionado
	 * @param dataIniPeriodoSelecionado
	 * @param ecds
	 * @param inconsistencias
	 */
	private void regraDtFinDtIniIgualEcd(Escrituracao escrituracao, Date dataFinPeriodoSelecionado, Date dataIniPeriodoSelecionado, List<Ecd> ecds, List<String> inconsistencias) {
		boolean isTestesIniciasRegraDtIniIgualEcd = testesIniciasRegraDtIniIgualEcd(escrituracao, dataFinPeriodoSelecionado, dataIniPeriodoSelecionado, ecds);

		boolean indSitIniPerDiferente = true;
		// INDSITINIPER values 3, 4, 5 and 7 exempt the start-date rule. A null value does not
		// exempt it.
		if(escrituracao.getIndSitIniPer() != null && (escrituracao.getIndSitIniPer().intValue() == 3 || escrituracao.getIndSitIniPer().intValue() == 4 || escrituracao.getIndSitIniPer().intValue() == 5 ||  escrituracao.getIndSitIniPer().intValue() == 7))
			indSitIniPerDiferente = false;

		if(isTestesIniciasRegraDtIniIgualEcd && indSitIniPerDiferente)
			inconsistencias.add(MensagensSistema.MSG_DT_INI_IGUAL_ECD.getMensagem());			

		boolean isTestesIniciasRegraDtFinIgualEcd = testesIniciasRegraDtFinIgualEcd(escrituracao, dataFinPeriodoSelecionado, dataIniPeriodoSelecionado, ecds);

		boolean sitEspecialDiferente = true;
		// Special situations 7, 8 and 9 exempt the end-date rule.
		if(escrituracao.getSitEspecial().intValue() == 7 ||  escrituracao.getSitEspecial().intValue() == 8 || escrituracao.getSitEspecial().intValue() == 9)
			sitEspecialDiferente = false;

		if(isTestesIniciasRegraDtFinIgualEcd && sitEspecialDiferente)
			inconsistencias.add(MensagensSistema.MSG_DT_FIN_IGUAL_ECD.getMensagem());	
	}

	/**
	 * Indica que não é para gerar o bloco e.
	 * @param escrituracao
	 * @param dataIniPeriodoSelecionado
	 * @param dataFinPeriodoSelecionado
	 * @param ecds
	 * @return
	 */
	public boolean regraBlocoENaoGerado(Escrituracao escrituracao, Date dataIniPeriodoSelecionado, Date dataFinPeriodoSelecionado, List<Ecd> ecds) {
		boolean isTestesIniciasRegraDtIniIgualEcd = testesIniciasRegraDtIniIgualEcd(escrituracao, dataFinPeriodoSelecionado, dataIniPeriodoSelecionado, ecds);

		boolean indSitIniPerDiferente = true;
		if(escrituracao.getIndSitIniPer() != null && (escrituracao.getIndSitIniPer().intValue() == 3 || escrituracao.getIndSitIniPer().intValue() == 4 || escrituracao.getIndSitIniPer().intValue() == 5 ||  escrituracao.getIndSitIniPer().intValue() == 7))
			indSitIniPerDiferente = false;

		// These are the same tests as regraDtFinDtIniIgualEcd with the exemption reversed. The
		// block is not generated when a date rule applies but is exempt.
		if(isTestesIniciasRegraDtIniIgualEcd && !indSitIniPerDiferente)
			return true;

		boolean isTestesIniciasRegraDtFinIgualEcd = testesIniciasRegraDtFinIgualEcd(escrituracao, dataFinPeriodoSelecionado, dataIniPeriodoSelecionado, ecds);

		boolean sitEspecialDiferente = true;
		if(escrituracao.getSitEspecial().intValue() == 7 ||  escrituracao.getSitEspecial().intValue() == 8 || escrituracao.getSitEspecial().intValue() == 9)
			sitEspecialDiferente = false;

		if(isTestesIniciasRegraDtFinIgualEcd && !sitEspecialDiferente)
			return true;

		return false;
	}

	/**
	 * Faz os testes iniciais para a regra de DtIni igual a da ecd. Verifica se
	 * data inicial não é o primeiro dia do mês e se o trimestre é R ou P. Verifica se o
	 * período selecionado compreende data inicial. Verifica se não existe outra
	 * ecd com mesma data inicial.
	 * @param escrituracao
	 * @param dataFinPeriodoSelecionado
	 * @param dataIniPeriodoSelecionado
	 * @param ecds
	 * @return
	 */
	private boolean testesIniciasRegraDtIniIgualEcd(Escrituracao escrituracao, Date dataFinPeriodoSelecionado, Date dataIniPeriodoSelecionado, List<Ecd> ecds) {
		//Teste data inicial não ser a primeira do mês
		boolean isDtIniDiferentePrimeiroDiaDoMes = !UtilData.converterDate2DataSped(escrituracao.getDataInicial()).startsWith("01");

		//Teste trimestre especifico
		boolean isTributacaoDataIniROuP = false;
		String formaTribPer = registro0010.getCampo("FORMA_TRIB_PER").getValor();
		if(formaTribPer != null && formaTribPer.length() == 4)
		{
			int trimestre = UtilData.getTrimestre(UtilData.converterDate2DataSped(escrituracao.getDataInicial()));
			// FORMA_TRIB_PER holds one letter per quarter, so the quarter of the date selects
			// index quarter-1.
			isTributacaoDataIniROuP = formaTribPer.charAt(trimestre-1) == 'R' || formaTribPer.charAt(trimestre-1) == 'P';
		}
		//Teste periodo selecionado compreende data inicial
		boolean periodoSelecionadoCompreendeDtIni = false;
		// after and before are strict, so a date equal to either bound does not count as inside
		// the period.
		if(escrituracao.getDataInicial().after(dataIniPeriodoSelecionado) && escrituracao.getDataInicial().before(dataFinPeriodoSelecionado))
			periodoSelecionadoCompreendeDtIni = true;
		//Não existe ecd com mesma data inicial
		boolean naoExisteEcdComDataIniIgualDataIniEcf = true;
		for(Ecd ecd : ecds)
		{
			if(ecd.getDataInicial().equals(escrituracao.getDataInicial()))
			{
				naoExisteEcdComDataIniIgualDataIniEcf = false;
				break;
			}
		}
		return isDtIniDiferentePrimeiroDiaDoMes && isTributacaoDataIniROuP && periodoSelecionadoCompreendeDtIni && naoExisteEcdComDataIniIgualDataIniEcf;
	}

	/**
	 * Faz os testes iniciais para a regra de DtFin igual a da ecd. Verifica se
	 * data final não é o último dia do mês e se o trimestre é R ou P. Verifica se o
	 * período selecionado compreende data final. Verifica se não existe outra
	 * ecd com mesma data final.
	 * @param escrituracao
	 * @param dataFinPeriodoSelecionado
	 * @param dataIniPeriodoSelecionado
	 * @param ecds
	 * @return
	 */
	private boolean testesIniciasRegraDtFinIgualEcd(Escrituracao escrituracao, Date dataFinPeriodoSelecionado, Date dataIniPeriodoSelecionado, List<Ecd> ecds) {
		//Teste data Fin não ser a última do mês
		boolean isDtFinDiferenteUltimoDiaDoMes = !UtilData.isUltimoDiaDoMes(UtilData.converterDate2DataSped(escrituracao.getDataFinal()));

		//Teste trimestre especifico
		boolean isTributacaoDataFinROuP = false;
		String formaTribPer = registro0010.getCampo("FORMA_TRIB_PER").getValor();
		if(formaTribPer != null && formaTribPer.length() == 4)
		{
			int trimestre = UtilData.getTrimestre(UtilData.converterDate2DataSped(escrituracao.getDataFinal()));
			isTributacaoDataFinROuP = formaTribPer.charAt(trimestre-1) == 'R' || formaTribPer.charAt(trimestre-1) == 'P';
		}
		//Teste periodo selecionado compreende data final
		boolean periodoSelecionadoCompreendeDtFin = false;
		if(escrituracao.getDataFinal().after(dataIniPeriodoSelecionado) && escrituracao.getDataFinal().before(dataFinPeriodoSelecionado))
			periodoSelecionadoCompreendeDtFin = true;
		//Não existe ecd com mesma data final
		boolean naoExisteEcdComDataFinIgualDataFinEcf = true;
		for(Ecd ecd : ecds)
		{
			if(ecd.getDataFinal().equals(escrituracao.getDataFinal()))
			{
				naoExisteEcdComDataFinIgualDataFinEcf = false;
				break;
			}
		}
		return isDtFinDiferenteUltimoDiaDoMes && isTributacaoDataFinROuP && periodoSelecionadoCompreendeDtFin && naoExisteEcdComDataFinIgualDataFinEcf;
	}

	/**
	 * Valida regra de situação especial igual à da ecd.
	 * @param escrituracao
	 * @param dataFinPeriodoSelecionado
	 * @param ecds
	 * @param inconsistencias
	 */
	private void regraSitEspIgualEcd(Escrituracao escrituracao, Date dataFinPeriodoSelecionado, List<Ecd> ecds, List<String> inconsistencias) {
		for (Ecd ecd : ecds) {
			// An empty or null indicator, 0, 5 or 6 is ignored. Any other value must have the same
			// final date as the ECF, and only one message is added.
			if (ecd.getIndSitEsp() != null && 
					!ecd.getIndSitEsp().equals("") &&
					Integer.parseInt(ecd.getIndSitEsp()) > 0 &&
					Integer.parseInt(ecd.getIndSitEsp()) != 5 &&
					Integer.parseInt(ecd.getIndSitEsp()) != 6) {

				if (!escrituracao.getDataFinal().equals(ecd.getDataFinal())) {
					inconsistencias.add(MensagensSistema.MSG_SIT_ESP_IGUAL_ECD.getMensagem());
					return;

				}
			}
		}
	}

	/**
	 * Retorna a ecd do caminho passado como parâmetro. Levanta uma exceção, passível
	 * de uma mensagem, durante a recuperação dos dados dessa Ecd. Retorna null, se
	 * durante a recuperação dos dados não se encontrar os campos esperados.
	 * @return ecd
	 * @throws ExcecaoProcessoCanceladoOuFechado
	 * @throws ExcecaoRegistroCorrompido
	 * @throws FileNotFoundException
	 * @throws ExcecaoLeitorEscrituracao
	 */
	public Ecd obtemEcd(String caminho) throws ExcecaoLeitorEscrituracao, FileNotFoundException, ExcecaoRegistroCorrompido, ExcecaoProcessoCanceladoOuFechado {
					
		FileInputStream fis = new FileInputStream(new File(caminho));

		this.leitor =  new LeitorArquivoHierarquicoInputStreamRecuperarEcd(fis, getDescritorEcd(), escrituracao.getDescritor());

		Registro registro = leitor.getProximoRegistro();

		//Verifica se o registro possui o campo LECD
		if(registro.isRegistro() && registro.getCampos().size() >= 11 && registro.getCampo("LECD").getValor().equals("LECD")) {
			//Criando um objeto ecd
			Ecd ecd = new Ecd();
			ecd.setCnpj(registro.getCampo(5).getValor());
			ecd.setDataFinal(UtilData.converterDataSped2Date(registro.getCampo(3).getValor()));
			ecd.setDataInicial(UtilData.converterDataSped2Date(registro.getCampo(2).getValor()));
			ecd.setIndSitEsp(registro.getCampo(10).getValor());
			// The field at index 18 is read only when there are more than 18 fields. Otherwise the
			// value is empty.
			if(registro.getCampos().size() > 18)
				ecd.setIdentMf(registro.getCampo(18).getValor());
			else
				ecd.setIdentMf("");

			//Registro 0000 com 23 campos
			if(registro.getCampos().size() == 23){
				
				//Parametro necessário para identificar qual o descritor da ecd 
				ecd.setIdDescritor(8001); 
				
				//Obtendo as informações que vão para o C040
				ecd.setIndCentralizada(registro.getCampo(20).getValor());
				ecd.setIndMudancaPc(registro.getCampo(21).getValor());
				ecd.setCodPlanRef(registro.getCampo(22).getValor());

			}else{
				
				ecd.setIndCentralizada(null);
				ecd.setIndMudancaPc(null);
				ecd.setCodPlanRef(null);
			}

			ecd.setLocalizacaoArquivo(caminho);
			ecd.setEstadoEcd(EnumEstadoEscrituracao.NENHUM);
			// This first hash covers the whole file. If signatures are found, it is replaced by
			// the hash from the first signature.
			ecd.setHashArquivoSemAssinatura(UtilitarioHash.geraHashSHA1(new File(ecd.getLocalizacaoArquivo())));
			ecd.setNomeContribuinte(registro.getCampo(4).getValor());

			//Obtendo a forma de escrituração e os dados do livro
			while(!leitor.isFimDaEscrituracao() && !registro.getLinhaLida().startsWith("|C990|")){
				if(registro.isRegistro()){
					if(registro.getMetadadosRegistro().getId().equals("C010")){
						ecd.setForma(EnumFormaEcd.getFormaEcdPeloCodigo(registro.getCampo(1).getValor()));
						registro = leitor.getProximoRegistro();
						continue;
					}
					else if(registro.getMetadadosRegistro().getId().equals("C030")){
						ecd.setNaturezaLivro(registro.getCampo(3).getValor());
						ecd.setNire(registro.getCampo(6).getValor());
						ecd.setNumeroLivro(registro.getCampo(2).getValor());
						registro = leitor.getProximoRegistro();
						// Scanning stops after C030, because nothing later is needed for the
						// summary.
						break;
					}
				}
				registro = leitor.getProximoRegistro();
			}

			leitor.fechar();
			IControleAssinarEscrituracao controleRecuperarDadosAssinatura = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);			
			try{ 
				List<DadosAssinatura> dadosAssinaturas = (List<DadosAssinatura>) UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_RECUPERAR_DADOS_ASSINATURA, this, ecd	, controleRecuperarDadosAssinatura);
				if(dadosAssinaturas!=null){
					ecd.setEstadoEcd(EnumEstadoEscrituracao.ASSINADA);
					ecd.setHashArquivoSemAssinatura(dadosAssinaturas.get(0).getHashArquivo());
				}
			} catch(ExcecaoArquivo  ex) {
				// When signature data cannot be read, the method returns null instead of a partial
				// ECD.
				return null;

			} catch(ExcecaoProcessoInterrompido  e) {
				return null;
			}

			try {
				fis.close();
			} catch (IOException e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}

			return ecd;
		}
		else
			return null;
	}

	/**
	 * Recupera os dados de assinatura
	 * @param ecd
	 * @param controleRecuperarDadosAssinatura
	 * @return
	 * @throws ExcecaoAssinatura
	 * @throws ExcecaoProcessoCanceladoOuFechado
	 */
	@Aguarde(tituloJanela="Aguarde...", tituloAcao=AGUARDE_RECUPERAR_DADOS_ASSINATURA, identificador=AGUARDE_RECUPERAR_DADOS_ASSINATURA)
	public List<DadosAssinatura> recuperarDadosAssinatura(Ecd ecd, IControleAssinarEscrituracao controleRecuperarDadosAssinatura) throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado {
		return controleRecuperarDadosAssinatura.recuperarInformacoesAssinaturas(ecd);
	}

	/**
	 * Copia o arquivo de origem para o destino
	 * @param caminhoOrigem
	 * @param caminhoDestino
	 * @throws IOException
	 */
	private void copiaArquivo(String caminhoOrigem, String caminhoDestino) throws IOException {

		try (InputStream origem = new FileInputStream(caminhoOrigem);
				OutputStream destino = new FileOutputStream(caminhoDestino)) {

			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at the end of the stream. Looping while the count is positive copies
			// the file in chunks of up to 1024 bytes.
			while ((len = origem.read(buf)) > 0) {
				destino.write(buf, 0, len);
			}
		}
	}


	/** 
	 * {@inheritDoc} 
	 */
	public String getTitulo() {
		// The position is one-based. An object missing from the list shows as 0.
		return "Carregando ECD " + (1 + ecds.indexOf(objetoProcessado)) + " de " + ecds.size();
	}

	/**
	 * @return the exibirRelatorio
	 */
	public boolean exibirRelatorio() {
		return exibirRelatorio;
	}

}
