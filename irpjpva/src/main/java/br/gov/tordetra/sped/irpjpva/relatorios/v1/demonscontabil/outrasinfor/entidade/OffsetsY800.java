/*
 * Serializable holder for one Y800 record: the RTF file name and description, byte offsets inicio
 * and fim, an ID and the escrituracao id. ControleOutrasInformacoes passes an instance to
 * CustomResultSet.getListDomainEnt as the type that DAO rows are mapped into.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.demonscontabil.outrasinfor.entidade;

import java.io.Serializable;

public class OffsetsY800 implements Serializable {

		private static final long serialVersionUID = -8493935130125355680L;
		private String ID;
		private String ARQ_RTF;
		/**
		 * Both offsets stay 0 until a setter is called.
		 */
		private long inicio = 0;
		private long fim = 0;
		private String DESC_RTF;
		private String idEscrituracao;

		public long getInicio() {
				return inicio;
		}

		public void setInicio(long inicio) {
				this.inicio = inicio;
		}

		public long getFim() {
				return fim;
		}

		public void setFim(long fim) {
				this.fim = fim;
		}

		public String getIdEscrituracao() {
				return idEscrituracao;
		}

		public void setIdEscrituracao(String idEscrituracao) {
				this.idEscrituracao = idEscrituracao;
		}

		public String getID() {
				return ID;
		}

		public void setID(String iD) {
				ID = iD;
		}

		public String getARQ_RTF() {
				return ARQ_RTF;
		}

		public void setARQ_RTF(String aRQ_RTF) {
				ARQ_RTF = aRQ_RTF;
		}

		public String getDESC_RTF() {
				return DESC_RTF;
		}

		public void setDESC_RTF(String DESC_RTF) {
				this.DESC_RTF = DESC_RTF;
		}
}
