/*
 * Copies the balance records of the last month marked with a suspension balance into the annual
 * period A00 of blocks K, L and M. copiarBalanco first checks MES_BAL_RED and FORMA_TRIB_PER on
 * registro0010 and finds the last month marked 'B'. For each block it then removes the existing
 * A00 period record, reads the source records of each listed type, and shifts their IDs and parent
 * IDs by offsets. The shifted records go to temporary files that are then flushed into the
 * database. The four setters supply the state copiarBalanco reads, so they are called before it.
 */
package br.gov.tordetra.irpj.nucleo.controle.balanco;

import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.nucleo.controle.insercaolote.ControleInsercaoLoteRegistrosEspecificados;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Controle para trabalhar com a cópia de balanço,
 * <br />
 * Copia o balanço do último período com balanço de suspensão
 * para o período anual (A00) dos blocos K, L e M
 *
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_ECF", versaoInicial = 1, versaoFinal = 2)
@VersaoServico(interfaceServico = IControleCopiarBalanco.class, versao = 1)
public class ControleCopiarBalanco implements IControleCopiarBalanco {

	/**
	 * A sorted map, so blocks are processed in K, L, M order. Within each list, order matters: a
	 * type's parent offset is found only if the parent type was copied earlier in the same list;
	 * otherwise the parent ID is copied unchanged.
	 */
	static SortedMap<String, List<String>> blocos = new TreeMap<String, List<String>>();
	static {
		// K
		List<String> listK = Collections.unmodifiableList(new ArrayList<String>() {
			{
				add("K030");
				add("K155");
				add("K156");
				add("K355");
				add("K356");
			}
		});
		blocos.put("K", listK);
		// L
		List<String> listL = Collections.unmodifiableList(new ArrayList<String>() {
			{
				add("L030");
				add("L100");
				add("L200");
				add("L210");
				add("L300");
			}
		});
		blocos.put("L", listL);
		// M
		List<String> listM = Collections.unmodifiableList(new ArrayList<String>() {
			{
				add("M030");
				add("M300");
				add("M305");
				add("M310");
				add("M312");
				add("M315");
				add("M350");
				add("M355");
				add("M360");
				add("M362");
				add("M365");
				add("M410");
				add("M415");
				add("M500");
			}
		});
		blocos.put("M", listM);
	}

	/**
	 * Reused as both the action title and the identifier of the Aguarde annotation on
	 * copiarBalanco.
	 */
	public static final String AGUARDE_COPIAR_BALANCO = "Realizando c\u00f3pia de balan\u00e7o anual...";

	protected IPersistencia persistencia;

	protected PersistenciaEscrituracao persistenciaEscrituracao;

	protected Escrituracao escrituracao;

	/**
	 * Supplies MES_BAL_RED and FORMA_TRIB_PER, which drive both the consistency check and the
	 * choice of source month.
	 */
	protected Registro registro0010;

	public void setPersistencia(IPersistencia persistencia) {
		this.persistencia = persistencia;
	}

	public void setPersistenciaEscrituracao(PersistenciaEscrituracao persistenciaEscrituracao) {
		this.persistenciaEscrituracao = persistenciaEscrituracao;
	}

	public void setEscrituracao(Escrituracao escrituracao) {
		this.escrituracao = escrituracao;
	}

	public void setRegistro0010(Registro registro0010) {
		this.registro0010 = registro0010;
	}

	/**
     * Copia o balanço do último período para o período anual (A00) dos blocos K, L e M.
     * Exceções de persistência são lançadas
     */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = AGUARDE_COPIAR_BALANCO, identificador = AGUARDE_COPIAR_BALANCO)
	public void copiarBalanco() throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

		// Each failing check shows its own error message, so this only needs to stop.
		if (!consistenciaParaCopiaOk()) {
			return;
		}

		// Returns 0 when MES_BAL_RED has no 'B'.
		int periodo = identificarPeriodo();
		if (periodo <= 0) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_SEM_BALANCO_SUSPENSAO_ULTIMO_PERIODO.getMensagem());
			return;
		}

		String periodoOrigem = String.valueOf(periodo);
		// Builds the source period code, for example month 9 gives "A09".
		periodoOrigem = "A" + UtilString.lpad(periodoOrigem, "0", 2);

		for (Map.Entry<String, List<String>> entry : blocos.entrySet()) {
			String bloco = entry.getKey();
			List<String> listaIdRegistros = entry.getValue();
			// Deletes the current annual period record of the block before copying, so a rerun
			// does not keep the previous A00 alongside the new one.
			removerPeriodo(bloco + "030", "A00");

			// A fresh occurrence control and batch inserter per block, limited to that block's
			// record types.
			IControleOcorrencia controleOcorrencia = new ControleOcorrencia(escrituracao.getDescritor());
			IControleInsercaoLote controleInsercaoLote = new ControleInsercaoLoteRegistrosEspecificados(escrituracao.getDescritor(), persistencia, controleOcorrencia, listaIdRegistros);
			try {
				// A file failure is passed to the handler and the loop carries on with this
				// inserter.
				controleInsercaoLote.criarArquivosTemporarios();
			} catch (ExcecaoManipulacaoArquivo e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}

			// Maps each record type to its ID offset; rebuilt per block, so offsets never cross
			// blocks.
			Map<String, Long> constantesK = new HashMap<String, Long>();
			long K = 0;
			long KnivelAnterior = 0;
			long idPrimeiroReg = 1;
			for (String idReg : listaIdRegistros) {

				List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
				// The parameters filter records of idReg whose block period record (K030, L030 or
				// M030) has PER_APUR equal to the source period.
				this.preencherParametrosQuery(parametros, bloco+"030", idReg, periodoOrigem);

				// OBTEM O ID DO PRIMEIRO REGISTRO
	
				IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_MENOR_ID_REGISTROS_A_COPIAR.name(), parametros);
				Registro primeiroReg = registros.next();
				// No source records of this type: nothing is copied and no offset is recorded, so
				// child types fall back to offset 0.
				if (primeiroReg == null || primeiroReg.getCampo("MENOR_ID").getValor() == null || primeiroReg.getCampo("MENOR_ID").getValor().isEmpty()) {
					registros.fechar();
					continue;
				}
				idPrimeiroReg = Long.valueOf(primeiroReg.getCampo("MENOR_ID").getValor());
				registros.fechar();
				
	
				MetadadosRegistro metadadosRegistro = escrituracao.getDescritor().getMetadadosRegistro(idReg);
	
				// constante K: deslocamento entre os IDs de origem e os novos IDs
				long maiorId = persistencia.getRegistroDAO().selecionarMaiorIdDeUmRegistro(metadadosRegistro);
				// Example: maiorId 500 and idPrimeiroReg 120 give K = 381, so source ID 120
				// becomes 501, just above the current maximum. Later source IDs keep their gaps,
				// since each new ID is K plus the old ID.
				K = maiorId + 1 - idPrimeiroReg;
				constantesK.put(metadadosRegistro.getId(), K);
	
				registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.OBTER_REGISTROS_A_COPIAR.name(), parametros);
	
				// Obtem o K do nível anterior
				KnivelAnterior = constantesK.get(metadadosRegistro.getMetadadosRegistroPai().getId()) != null ? constantesK.get(metadadosRegistro.getMetadadosRegistroPai().getId()) : 0;
	
				// Percorre os registros já mudando o ID/ID_PAI que será inserido e mudando o código do periodo para A00
				for (Registro registro : registros) {
	
					long idDestino = K + registro.getId();
					long idPaiDestino = KnivelAnterior + registro.getIdPai();
	
					Registro reg = new Registro(idPaiDestino, metadadosRegistro);
	
					reg.setId(idDestino);
	
					List<MetadadosCampo> metadadosCampos = metadadosRegistro.getMetadadosCampos();
					// Copies values field by field, matched by field ID, starting from the second
					// field in the metadata.
					for (int i = 1; i < metadadosCampos.size(); i++) {
						MetadadosCampo metadadosCampo = metadadosCampos.get(i);
						reg.getCampo(metadadosCampo.getId()).setValor(registro.getCampo(metadadosCampo.getId()).getValor());
					}
					
					// Only the block's period record gets its period changed to A00; its
					// descendants keep their values and reach it through the shifted parent IDs.
					if (reg.getCampo("REG").getValor().equals(bloco+"030")) {
						reg.getCampo("PER_APUR").setValor("A00");
					}
					// Counts the occurrence before the record is written to its temporary file.
					controleOcorrencia.incrementaOcorrenciaRegistro(reg);
					controleInsercaoLote.insereRegistroEmArquivoTemporario(reg);
				}
				registros.fechar();
			}
			try {
				// The flush reads the temporary files, so they are removed only after it.
				controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
				controleInsercaoLote.removeArquivosTemporarios();
			} catch (ExcecaoManipulacaoArquivo e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
		// Shown once, after all three blocks.
		ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(MensagensSistema.MSG_COPIA_BALANCO_COM_SUCESSO.getMensagem());
	}

	/**
	 * Adds four parameters to the list passed in: REG_FILHO, JOINS, REG_PERIODO and
	 * VAL_REG_PERIODO. JOINS is built by walking up from the record type's parent.
	 */
	private void preencherParametrosQuery(List<ParametroCampoValor> parametros, String regPeriodo, String idRegistroOrigem, String periodoOrigem) {
		
		MetadadosRegistro metadadosFilho = escrituracao.getDescritor().getMetadadosRegistro(idRegistroOrigem);

		ParametroCampoValor parametroRegFilho = new ParametroCampoValor("REG_FILHO", metadadosFilho.getId());
		parametros.add(parametroRegFilho);

		MetadadosRegistro metadadosPai = metadadosFilho.getMetadadosRegistroPai(); // Utilizado no join, para pegar o ID do registro pai
		String joins = "";
		// Each pass wraps the previous join text into a new JOIN_HIERARQUIA fragment for one
		// parent–child pair and moves one level up. It stops when the parent's level drops below
		// 2. If the direct parent is already below level 2, joins stays as initialized.
		while (metadadosPai.getNivel() >= 2) {
			List<ParametroCampoValor> paramJoin = new ArrayList<ParametroCampoValor>();
			paramJoin.add(new ParametroCampoValor("REG_PAI", metadadosPai.getId()));
			paramJoin.add(new ParametroCampoValor("REG_FILHO", metadadosFilho.getId()));
			paramJoin.add(new ParametroCampoValor("JOIN_HIERARQUIA", joins));
			joins = persistencia.getRegistroDAO().getSql(EnumQueries.JOIN_HIERARQUIA.name(), paramJoin);
			metadadosFilho = metadadosPai;
			metadadosPai = metadadosPai.getMetadadosRegistroPai();
		}
		ParametroCampoValor parametroJoins = new ParametroCampoValor("JOINS", joins);
		parametros.add(parametroJoins);

		ParametroCampoValor parametroRegPeriodo = new ParametroCampoValor("REG_PERIODO", regPeriodo); // utilizado para pegar o campo PER_APUR do registro relacionado
		parametros.add(parametroRegPeriodo);

		ParametroCampoValor parametroValPeriodo = new ParametroCampoValor("VAL_REG_PERIODO", periodoOrigem); // onde preenche o valor do PER_APUR para filtrar
		parametros.add(parametroValPeriodo);
	}

	/**
	 * Recupera o ultimo periodo do balanço
	 * 
	 * @return o mês (1 a 12) do último balanço, ou 0 se não houver
	 */
	private int identificarPeriodo() {
		// Scans from the end for the last 'B'; its index plus one is the month. For example, if
		// the last 'B' is at index 8, the result is 9. The result is 0 when there is no 'B'.
		String mesBalRed = registro0010.getCampo("MES_BAL_RED").getValor();
		int ultMes = 0;
		char[] m = mesBalRed.toCharArray();
		for (int i = (m.length - 1); i >= 0; i--) {
			if (m[i] == 'B') {
				ultMes = i + 1;
				break;
			}
		}
		return ultMes;
	}

	/**
	 * @param tipoPeriodo
	 * @param valPeriodo
	 * @return
	 * @throws ExcecaoRegistroCorrompido
	 * @throws ExcecaoAcessoPersistencia
	 */
	private Registro selecionarRegPeriodo(String tipoPeriodo, String valPeriodo) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

		List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();

		parametros.add(new FiltroCampoValorComparador("PER_APUR", valPeriodo, EnumComparadores.IGUAL));

		// Finds a record of type tipoPeriodo whose PER_APUR equals valPeriodo.
		return persistencia.getRegistroDAO().selecionarRegistro(escrituracao.getDescritor().getMetadadosRegistro(tipoPeriodo), parametros);
	}

	/**
	 * @param tipoPeriodo
	 * @param valPeriodo
	 * @throws ExcecaoRegistroCorrompido
	 * @throws ExcecaoAcessoPersistencia
	 */
	private void removerPeriodo(String tipoPeriodo, String valPeriodo) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

		Registro r = this.selecionarRegPeriodo(tipoPeriodo, valPeriodo);
		// Nothing to remove when no such period exists.
		if (r != null) {
			persistencia.getRegistroDAO().remover(r);
		}
	}

	/**
	 * Returns true when registro0010 is null or FORMA_TRIB_PER is empty. Otherwise MES_BAL_RED
	 * must contain a 'B', and it must have a 'B' at the end month of the last quarter with 'R' or
	 * 'E', capped by the month of the bookkeeping's final date. Each failure shows an error and
	 * returns false.
	 */
	private boolean consistenciaParaCopiaOk() {

		boolean consistenciaOk = true;
		if (registro0010 != null) {
			String mesBalRed = registro0010.getCampo("MES_BAL_RED").getValor();
			if (mesBalRed == null || mesBalRed.isEmpty()) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_SEM_BALANCO_SUSPENSAO.getMensagem());
				return false;
			} else {
				// A 'B' in any position is enough to pass this step.
				if (mesBalRed.indexOf("B") == -1) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_SEM_BALANCO_SUSPENSAO.getMensagem());
					return false;
				} else {
					String formaTribPer = registro0010.getCampo("FORMA_TRIB_PER").getValor();
					if (formaTribPer == null || formaTribPer.isEmpty()) {
						return consistenciaOk;
					} else {
						// Obter o último per_apur de R ou E
						int ultTrimestre = 0;
						char[] formaTribPerArray = formaTribPer.toCharArray();
						// The position of the last 'R' or 'E', plus one, is taken as the quarter
						// number.
						for (int i = (formaTribPerArray.length - 1); i >= 0; i--) {
							if (formaTribPerArray[i] == 'R' || formaTribPerArray[i] == 'E') {
								ultTrimestre = i + 1;
								break;
							}
						}

						if (ultTrimestre == 0) {
							ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_SEM_BALANCO_SUSPENSAO_ULTIMO_PERIODO.getMensagem());
							return false;
						} else {
							// The month of the bookkeeping's final date.
							int mesFinal = UtilData.pegaMes(UtilData.converterDate2DataSped(this.escrituracao.getDataFinal()));
							int mesFinalUltTrimestreComRouE = 0;
							if (ultTrimestre == 1) {
								mesFinalUltTrimestreComRouE = 3;
							} else if (ultTrimestre == 2) {
								mesFinalUltTrimestreComRouE = 6;
							} else if (ultTrimestre == 3) {
								mesFinalUltTrimestreComRouE = 9;
							} else if (ultTrimestre == 4) {
								mesFinalUltTrimestreComRouE = 12;
							}

							// Reached when the last 'R' or 'E' is beyond the fourth position,
							// since only quarters 1 to 4 map to a month.
							if (mesFinalUltTrimestreComRouE == 0) {
								ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_SEM_BALANCO_SUSPENSAO_ULTIMO_PERIODO.getMensagem());
								return false;
							} else {
								// Example: last 'R' at index 2 gives quarter 3, month 9. With a
								// final date in December, menor is 9, so MES_BAL_RED position 8
								// must be 'B'. With a final date in July, menor is 7 and position
								// 6 is checked.
								int menor = mesFinalUltTrimestreComRouE < mesFinal ? mesFinalUltTrimestreComRouE : mesFinal;
								char[] mesBalRedArray = mesBalRed.toCharArray();
								if (mesBalRedArray[menor - 1] != 'B') {
									ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_SEM_BALANCO_SUSPENSAO_ULTIMO_PERIODO.getMensagem());
									return false;
								} else {
									return true;
								}
							}
						}
					}
				}
			}
		} else {
			return consistenciaOk;
		}
	}
}
